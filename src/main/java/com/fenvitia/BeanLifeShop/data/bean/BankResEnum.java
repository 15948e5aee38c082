/*
 * Maps a numeric bank type to a display name, a logo drawable and a card background drawable, with
 * a lookup by type for each drawable. Both static lookups scan values() in declaration order and
 * return the first constant whose type matches, so types must stay unique.
 */
package com.fenvitia.BeanLifeShop.data.bean;

import com.blankj.utilcode.util.LogUtils;
import com.fenvitia.BeanLifeShop.R;

public enum BankResEnum {
    /**
     * Type 0 has an empty name and no logo (0), but it does have a background, so getBankBgImg(0)
     * returns a shape rather than 0.
     */
    BANK_DEFAULT(0,"",0,R.drawable.shape_main_color_3dp),
    BANK_NONGYE(1,"农业银行",R.drawable.icon_nongye_logo,R.drawable.icon_nongye_bg),
    BANK_GONGSHANG(2,"工商银行",R.drawable.icon_gongshang_logo,R.drawable.icon_gongshang_bg),
    BANK_SHANGHAI(3,"上海银行",R.drawable.icon_shanghai_logo,R.drawable.icon_shanghai_bg),
    BANK_GUANGDA(4,"光大银行",R.drawable.icon_guangda_logo,R.drawable.icon_guangda_bg),
    BANK_JIANSHE(5,"建设银行",R.drawable.icon_jianshe_logo,R.drawable.icon_jianshe_bg),
    BANK_ZHONGGUO(6,"中国银行",R.drawable.icon_zhongguo_logo,R.drawable.icon_zhongguo_bg),

    BANK_ZHAOSHANG(7,"招商银行",R.drawable.icon_zhaoshang_logo,R.drawable.icon_zhaoshang_bg),
    BANK_PUFA(8,"浦发银行",R.drawable.icon_pufa_logo,R.drawable.icon_pufa_bg),
    BANK_JIAOTONG(9,"交通银行",R.drawable.icon_jiaotong_logo,R.drawable.icon_jiaotong_bg),
    BANK_MINGSHENG(10,"民生银行",R.drawable.icon_mingsheng_logo,R.drawable.icon_mingsheng_bg),
    BANK_GUANGFA(11,"广发银行",R.drawable.icon_guangfa_logo,R.drawable.icon_guangfa_bg),
    BANK_ZHONGXIN(12,"中信银行",R.drawable.icon_zhongxin_logo,R.drawable.icon_zhongxin_bg),
    BANK_HUAXIA(13,"华夏银行",R.drawable.icon_huaxia_logo,R.drawable.icon_huaxia_bg),
    BANK_PINGAN(14,"平安银行",R.drawable.icon_pingan_logo,R.drawable.icon_pingan_bg),
    BANK_XINGYE(15,"兴业银行",R.drawable.icon_xingye_logo,R.drawable.icon_xingye_bg),
    BANK_YOUZHENG(16,"邮政储蓄",R.drawable.icon_youzheng_logo,R.drawable.icon_youzheng_bg);


    private int bankType;
    private String bankName;
    private int bankLogo;
    private int bankBgImg;
    BankResEnum(int bankType,String bankName,int bankLogo,int bankBgImg){
        this.bankType = bankType;
        this.bankName = bankName;
        this.bankLogo = bankLogo;
        this.bankBgImg = bankBgImg;
    }

    public int getBankType() {
        return bankType;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Returns 0 both for an unknown type and for type 0, because BANK_DEFAULT's logo is 0; e.g.
     * getBankLogo(5) returns the icon_jianshe_logo id after checking six constants.
     */
    public static int getBankLogo(int bankType){
        for (BankResEnum bre : values()) {
            // Logs once per constant examined, before the comparison, so a miss logs all seventeen
            // entries.
            LogUtils.d("BankCardAdapter","bankType="+bankType+"enum="+bre.getBankType());
            if (bre.getBankType() == bankType) {
                return bre. bankLogo;
            }
        }
        return 0;
    }

    /**
     * Unlike type 0, which gets BANK_DEFAULT's shape background, an unmatched type such as 99
     * yields 0.
     */
    public static int getBankBgImg(int bankType){
        for (BankResEnum bre : values()) {
            if (bre.getBankType() == bankType) {
                return bre. bankBgImg;
            }
        }
        return 0;
    }

}
