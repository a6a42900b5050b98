/*
 * Keypad screen for entering one number. onCreate takes a subtitle, a background colour and an
 * index from the launching intent. onClick edits the text field through the digit, dot and
 * backspace keys. On OK it writes the subtitle, the cleaned value and the index to the "RESULT"
 * preferences and returns RESULT_OK. The caller has to read those preferences, because the result
 * carries no intent data.
 */
package com.zenlemex.eiweight.v2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * One listener method serves all thirteen keypad buttons, and onCreate registers this activity on
 * each of them.
 */
public class EntryActivity extends Activity implements View.OnClickListener {

    TextView tvSubtitle;
    EditText etValue;
    /**
     * Index received as "CURRENT" and handed back unchanged on OK; it stays 0 when the intent has
     * no extras.
     */
    int currentNo;

    /* (非 Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_entry);

        tvSubtitle = findViewById(R.id.le_subtitle);
        etValue = findViewById(R.id.le_value);

        int[] idList = {
                        R.id.le_btn0, R.id.le_btn1, R.id.le_btn2, R.id.le_btn3, R.id.le_btn4,
                        R.id.le_btn5, R.id.le_btn6, R.id.le_btn7, R.id.le_btn8, R.id.le_btn9,
                        R.id.le_btndot, R.id.le_btnbs, R.id.le_btnok };

        for (int id : idList) {
            Button btn = findViewById(id);
            btn.setOnClickListener(this);
        }

        // データ受け取り
        Bundle extras = getIntent().getExtras();
        // Without extras the subtitle keeps its layout text and currentNo stays 0.
        if (extras != null) {
            tvSubtitle.setText(extras.getString("SUBTITLE"));
            LinearLayout ll = findViewById(R.id.le_backpanel);
            ll.setBackgroundColor(extras.getInt("BACKGROUND"));

            currentNo = extras.getInt("CURRENT");
        }
    }

    /* (非 Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /* (非 Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        String sCurrentVal = etValue.getText().toString();
        if (sCurrentVal == null || sCurrentVal.equals("")) sCurrentVal = "0";
        // Text typed into the field may not parse, such as a lone "-"; the keys then work on the
        // text as it is, and OK handles it as below.
        BigDecimal bdCurrentVal = null;
        try {
            bdCurrentVal = new BigDecimal(sCurrentVal);
        } catch (NumberFormatException ex) {
        }

        switch (v.getId()) {
        case R.id.le_btn7:
        case R.id.le_btn8:
        case R.id.le_btn9:
        case R.id.le_btn4:
        case R.id.le_btn5:
        case R.id.le_btn6:
        case R.id.le_btn1:
        case R.id.le_btn2:
        case R.id.le_btn3:
        case R.id.le_btn0:
            // The digit is read from the button's label, so the label text is exactly what gets
            // appended.
            Button btn = findViewById(v.getId());
            String num = btn.getText().toString();
            // A zero value is replaced rather than extended, so "0" then 5 gives "5". "0." also
            // parses as zero, hence the prefix check, so "0." then 5 gives "0.5".
            if (bdCurrentVal != null && bdCurrentVal.equals(new BigDecimal("0")) && !sCurrentVal.startsWith("0.")) {
                etValue.setText(num);
            } else {
                etValue.setText(sCurrentVal + num);
            }
            break;
        case R.id.le_btndot:
            // Only one decimal point is allowed; a second press leaves the text unchanged.
            if (sCurrentVal.indexOf(".") >= 0) break;
            etValue.setText(sCurrentVal + ".");
            break;
        case R.id.le_btnbs:
            // An empty field was already turned into "0" above, so backspacing "7" or an empty
            // field leaves "0" rather than blank text.
            if (sCurrentVal.length() <= 1) {
                etValue.setText("0");
                break;
            }
            if (!sCurrentVal.equals("0")) {
                etValue.setText(sCurrentVal.substring(0, sCurrentVal.length() - 1));
            }
            break;
        case R.id.le_btnok:
            // Reads the raw field rather than sCurrentVal, so an empty field reaches the parse
            // below as "" and is saved as an empty string.
            String str = etValue.getText().toString();
            // A leading minus is dropped, so "-62.5" is stored as "62.5".
            if (str.startsWith("-")) {
                str = str.substring(1);
            }
            try {
                new BigDecimal(str);
            } catch (Exception ex) {
                // Anything that still fails to parse, such as a lone "-", is stored as an empty
                // string.
                str = "";
            }
            if (str == null) {
                str = "";
            }

            // 入力結果をSharedPreferencesに保存して終了
            SharedPreferences sp = getSharedPreferences("RESULT", MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("ITEM", tvSubtitle.getText().toString());
            ed.putString("VALUE", str);
            ed.putInt("CURRENT", currentNo);
            // commit writes synchronously, so the values are stored before finish hands control
            // back to the caller.
            ed.commit();

            setResult(RESULT_OK);
            finish();
            break;
        }
    }

}
