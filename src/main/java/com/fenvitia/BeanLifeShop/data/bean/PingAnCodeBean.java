/*
 * Wraps one InfoBean holding four string fields of a code response; info stays null until set, so
 * callers reading getInfo() must handle that.
 */
package com.fenvitia.BeanLifeShop.data.bean;

public class PingAnCodeBean {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be created without an enclosing PingAnCodeBean; fields keep their
     * capitalized names as declared and each setter stores its argument unchanged.
     */
    public static class InfoBean {

        private String MessageOrderNo;

        private String ReservedMsg;

        private String CnsmrSeqNo;

        private String ReceiveMobile;

        public String getMessageOrderNo() {
            return MessageOrderNo;
        }

        public void setMessageOrderNo(String messageOrderNo) {
            MessageOrderNo = messageOrderNo;
        }

        public String getReservedMsg() {
            return ReservedMsg;
        }

        public void setReservedMsg(String reservedMsg) {
            ReservedMsg = reservedMsg;
        }

        public String getCnsmrSeqNo() {
            return CnsmrSeqNo;
        }

        public void setCnsmrSeqNo(String cnsmrSeqNo) {
            CnsmrSeqNo = cnsmrSeqNo;
        }

        public String getReceiveMobile() {
            return ReceiveMobile;
        }

        public void setReceiveMobile(String receiveMobile) {
            ReceiveMobile = receiveMobile;
        }
    }
}
