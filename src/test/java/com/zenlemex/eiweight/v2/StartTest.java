package com.zenlemex.eiweight.v2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnTheDayViewWithSixSeededAccounts() {
        EiWeight2Activity a = Drive.open().get();
        assertEquals(0, a.myView.functionStatus);
        assertEquals("EiWeight", a.getTitle());
        DaoAccount dao = new DaoAccount(Drive.db());
        assertEquals(6, dao.findCursorAllAsc().getCount());
        assertEquals("Anonymous", dao.getAccountByNumber(0).getName());
        assertEquals(1, dao.getAccountByNumber(0).getUseFlag());
        assertEquals(0, dao.getAccountByNumber(5).getUseFlag());
        String screen = Drive.screen(a.myView);
        assertTrue(screen, screen.contains("#1 Anonymous"));
        assertTrue(screen, screen.contains(new SimpleDateFormat("yyyy / MM / dd").format(new Date())));
    }
}
