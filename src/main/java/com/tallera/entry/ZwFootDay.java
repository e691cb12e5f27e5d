/*
 * Holds one record: a nullable Long id, a mac string and twenty-three int fields, with a no-arg
 * constructor, an all-fields constructor and a getter and setter for each field. It has no logic
 * and no validation; any int value, including negatives, is stored as given.
 */
package com.tallera.entry;

public class ZwFootDay {
    /**
     * id is a boxed Long so it can be null. The int fields cannot be null and default to 0.
     */
    private Long id;
    /**
     * mac is not checked and may be null or empty.
     */
    private String mac;
    /**
     * The int fields are independent of each other; none is computed from another.
     */
    private int one;
    private int tow;
    private int three;
    private int four;
    private int five;
    private int six;
    private int seven;
    private int eight;
    /**
     * The sequence jumps from eight to ten, then continues ten1 through ten14.
     */
    private int ten;
    private int ten1;
    private int ten2;
    private int ten3;
    private int ten4;
    private int ten5;
    private int ten6;
    private int ten7;
    private int ten8;
    private int ten9;
    private int ten10;
    private int ten11;
    private int ten12;
    private int ten13;
    private int ten14;
    /**
     * Leaves id and mac null and every int 0, so the caller must fill the fields through the
     * setters.
     */
    public ZwFootDay() {
    }
    /**
     * Arguments are positional and all twenty-three counters share the int type, so swapping two
     * of them still compiles. The order is id, mac, one … eight, ten, ten1 … ten14.
     */
    public ZwFootDay(Long id, String mac, int one, int tow, int three, int four, int five, int six, int seven, int eight, int ten, int ten1, int ten2, int ten3, int ten4, int ten5, int ten6, int ten7, int ten8, int ten9, int ten10,int ten11,int ten12,int ten13,int ten14) {
        this.id = id;
        this.mac = mac;
        this.one = one;
        this.tow = tow;
        this.three = three;
        this.four = four;
        this.five = five;
        this.six = six;
        this.seven = seven;
        this.eight = eight;
        this.ten = ten;
        this.ten1 = ten1;
        this.ten2 = ten2;
        this.ten3 = ten3;
        this.ten4 = ten4;
        this.ten5 = ten5;
        this.ten6 = ten6;
        this.ten7 = ten7;
        this.ten8 = ten8;
        this.ten9 = ten9;
        this.ten10 = ten10;
        this.ten11 = ten11;
        this.ten12 = ten12;
        this.ten13 = ten13;
        this.ten14 = ten14;
    }

    /**
     * Getters and setters are sorted alphabetically rather than in field order, so
     * getTen10–getTen14 come before getTen2.
     */
    public int getEight() {
        return eight;
    }

    public int getFive() {
        return five;
    }

    public int getFour() {
        return four;
    }

    public Long getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public int getOne() {
        return one;
    }

    public int getSeven() {
        return seven;
    }

    public int getSix() {
        return six;
    }

    public int getTen() {
        return ten;
    }

    public int getTen1() {
        return ten1;
    }

    public int getTen10() {
        return ten10;
    }

    public int getTen11() {
        return ten11;
    }

    public int getTen12() {
        return ten12;
    }

    public int getTen13() {
        return ten13;
    }

    public int getTen14() {
        return ten14;
    }

    public int getTen2() {
        return ten2;
    }

    public int getTen3() {
        return ten3;
    }

    public int getTen4() {
        return ten4;
    }

    public int getTen5() {
        return ten5;
    }

    public int getTen6() {
        return ten6;
    }

    public int getTen7() {
        return ten7;
    }

    public int getTen8() {
        return ten8;
    }

    public int getTen9() {
        return ten9;
    }

    public int getThree() {
        return three;
    }

    public int getTow() {
        return tow;
    }

    public void setEight(int eight) {
        this.eight = eight;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setFour(int four) {
        this.four = four;
    }

    /**
     * Accepts null, which the no-arg constructor also leaves in place.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public void setSeven(int seven) {
        this.seven = seven;
    }

    public void setSix(int six) {
        this.six = six;
    }

    public void setTen(int ten) {
        this.ten = ten;
    }

    public void setTen1(int ten1) {
        this.ten1 = ten1;
    }

    public void setTen10(int ten10) {
        this.ten10 = ten10;
    }

    public void setTen11(int ten11) {
        this.ten11 = ten11;
    }

    public void setTen12(int ten12) {
        this.ten12 = ten12;
    }

    public void setTen13(int ten13) {
        this.ten13 = ten13;
    }

    public void setTen14(int ten14) {
        this.ten14 = ten14;
    }

    public void setTen2(int ten2) {
        this.ten2 = ten2;
    }

    public void setTen3(int ten3) {
        this.ten3 = ten3;
    }

    public void setTen4(int ten4) {
        this.ten4 = ten4;
    }

    public void setTen5(int ten5) {
        this.ten5 = ten5;
    }

    public void setTen6(int ten6) {
        this.ten6 = ten6;
    }

    public void setTen7(int ten7) {
        this.ten7 = ten7;
    }

    public void setTen8(int ten8) {
        this.ten8 = ten8;
    }

    public void setTen9(int ten9) {
        this.ten9 = ten9;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public void setTow(int tow) {
        this.tow = tow;
    }
}
