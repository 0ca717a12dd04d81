package com.ixranex.lsintell.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONType;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Generic row bean the server sends in records.d (devices, keys, open records; JSON keys s1..s21)
 * and the entity of DBeanDao (table "DBean", key s1). s7, s9 and s19 are numbers, the rest text.
 * Parcelable so screens can pass it as the "device" / "dbean" extra (newer Parcelable adds a
 * getStability() default method, kept out of the JSON).
 */
@JSONType(ignores = "stability")
@Entity(nameInDb = "DBean")
public class DBean implements Parcelable {
    @Id
    private String s1;
    private String s2;
    private String s3;
    private String s4;
    private String s5;
    private String s6;
    private int s7;
    private String s8;
    private int s9;
    private String s10;
    private String s11;
    private String s12;
    private String s13;
    private String s14;
    private String s15;
    private String s16;
    private String s17;
    private String s18;
    private int s19;
    private String s20;
    private String s21;

    public DBean() {
    }

    public DBean(String s1, String s2, String s3, String s4, String s5, String s6, int s7, String s8, int s9, String s10, String s11, String s12, String s13, String s14, String s15, String s16, String s17, String s18, int s19, String s20, String s21) {
        this.s1 = s1;
        this.s2 = s2;
        this.s3 = s3;
        this.s4 = s4;
        this.s5 = s5;
        this.s6 = s6;
        this.s7 = s7;
        this.s8 = s8;
        this.s9 = s9;
        this.s10 = s10;
        this.s11 = s11;
        this.s12 = s12;
        this.s13 = s13;
        this.s14 = s14;
        this.s15 = s15;
        this.s16 = s16;
        this.s17 = s17;
        this.s18 = s18;
        this.s19 = s19;
        this.s20 = s20;
        this.s21 = s21;
    }

    protected DBean(Parcel in) {
        s1 = in.readString();
        s2 = in.readString();
        s3 = in.readString();
        s4 = in.readString();
        s5 = in.readString();
        s6 = in.readString();
        s7 = in.readInt();
        s8 = in.readString();
        s9 = in.readInt();
        s10 = in.readString();
        s11 = in.readString();
        s12 = in.readString();
        s13 = in.readString();
        s14 = in.readString();
        s15 = in.readString();
        s16 = in.readString();
        s17 = in.readString();
        s18 = in.readString();
        s19 = in.readInt();
        s20 = in.readString();
        s21 = in.readString();
    }

    public static final Creator<DBean> CREATOR = new Creator<DBean>() {
        @Override
        public DBean createFromParcel(Parcel in) {
            return new DBean(in);
        }

        @Override
        public DBean[] newArray(int size) {
            return new DBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(s1);
        dest.writeString(s2);
        dest.writeString(s3);
        dest.writeString(s4);
        dest.writeString(s5);
        dest.writeString(s6);
        dest.writeInt(s7);
        dest.writeString(s8);
        dest.writeInt(s9);
        dest.writeString(s10);
        dest.writeString(s11);
        dest.writeString(s12);
        dest.writeString(s13);
        dest.writeString(s14);
        dest.writeString(s15);
        dest.writeString(s16);
        dest.writeString(s17);
        dest.writeString(s18);
        dest.writeInt(s19);
        dest.writeString(s20);
        dest.writeString(s21);
    }

    public String getS1() {
        return s1;
    }

    public void setS1(String s1) {
        this.s1 = s1;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getS4() {
        return s4;
    }

    public void setS4(String s4) {
        this.s4 = s4;
    }

    public String getS5() {
        return s5;
    }

    public void setS5(String s5) {
        this.s5 = s5;
    }

    public String getS6() {
        return s6;
    }

    public void setS6(String s6) {
        this.s6 = s6;
    }

    public int getS7() {
        return s7;
    }

    public void setS7(int s7) {
        this.s7 = s7;
    }

    public String getS8() {
        return s8;
    }

    public void setS8(String s8) {
        this.s8 = s8;
    }

    public int getS9() {
        return s9;
    }

    public void setS9(int s9) {
        this.s9 = s9;
    }

    public String getS10() {
        return s10;
    }

    public void setS10(String s10) {
        this.s10 = s10;
    }

    public String getS11() {
        return s11;
    }

    public void setS11(String s11) {
        this.s11 = s11;
    }

    public String getS12() {
        return s12;
    }

    public void setS12(String s12) {
        this.s12 = s12;
    }

    public String getS13() {
        return s13;
    }

    public void setS13(String s13) {
        this.s13 = s13;
    }

    public String getS14() {
        return s14;
    }

    public void setS14(String s14) {
        this.s14 = s14;
    }

    public String getS15() {
        return s15;
    }

    public void setS15(String s15) {
        this.s15 = s15;
    }

    public String getS16() {
        return s16;
    }

    public void setS16(String s16) {
        this.s16 = s16;
    }

    public String getS17() {
        return s17;
    }

    public void setS17(String s17) {
        this.s17 = s17;
    }

    public String getS18() {
        return s18;
    }

    public void setS18(String s18) {
        this.s18 = s18;
    }

    public int getS19() {
        return s19;
    }

    public void setS19(int s19) {
        this.s19 = s19;
    }

    public String getS20() {
        return s20;
    }

    public void setS20(String s20) {
        this.s20 = s20;
    }

    public String getS21() {
        return s21;
    }

    public void setS21(String s21) {
        this.s21 = s21;
    }
}
