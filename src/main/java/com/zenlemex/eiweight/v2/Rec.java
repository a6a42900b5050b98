/*
 * Mutable holder for one weight entry's values, exposed as public fields and set by its single
 * constructor.
 */
package com.zenlemex.eiweight.v2;

public class Rec {

    public int number;
    public String sDate;
    public int kaime;
    public int weight;
    public int bodyfat;
    public String memo;
    /**
     * Row identifier, taken from the constructor's first argument.
     */
    public long _id;

    /**
     * Recオブジェクトコンストラクタ
     */
    public Rec(long _id, int number, String sDate, int kaime, int weight,
            int bodyfat, String memo) {
        this._id = _id;
        this.number = number;
        this.sDate = sDate;
        this.kaime = kaime;
        this.weight = weight;
        this.bodyfat = bodyfat;
        this.memo = memo;
    }
}
