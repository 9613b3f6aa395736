/*
 * Holds a response-shaped record: an integer code, a message string and a list of nested DataBean
 * entries, each made of ten string fields. Every field is reached only through plain getters and
 * setters that store and return values as given, with no validation or defaults. Nothing is
 * computed here; toString prints both levels, and for standard List implementations the list's
 * string form calls each DataBean's own toString.
 */
package com.quadania.sportsonline.domain;

import java.util.List;

public class MyPrizesInfo {

    private int code;
    private String msg;
    /**
     * Stays null until setData is called; getData hands back the stored reference itself, so a
     * caller that changes the returned list changes this object's contents too.
     */
    private List<DataBean> data;

    /**
     * Null fields print as the word null, and msg is wrapped in single quotes while code and data
     * are not.
     */
    @Override
    public String toString() {
        return "MyPrizesInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created and filled without any MyPrizesInfo
     * instance.
     */
    public static class DataBean {

        /**
         * Every field, identifiers included, is kept as a String; nothing here parses or checks
         * numeric content.
         */
        private String id;
        private String prizes_id;
        private String resname;
        private String respic;
        private String user_id;
        private String express_company;
        private String invoice;
        private String apply_for;
        private String ship_type;
        private String heading;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Accessor names keep the underscores of their fields, so any property-name-based mapping
         * depends on these exact spellings.
         */
        public String getPrizes_id() {
            return prizes_id;
        }

        public void setPrizes_id(String prizes_id) {
            this.prizes_id = prizes_id;
        }

        public String getResname() {
            return resname;
        }

        public void setResname(String resname) {
            this.resname = resname;
        }

        public String getRespic() {
            return respic;
        }

        public void setRespic(String respic) {
            this.respic = respic;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getExpress_company() {
            return express_company;
        }

        public void setExpress_company(String express_company) {
            this.express_company = express_company;
        }

        public String getInvoice() {
            return invoice;
        }

        public void setInvoice(String invoice) {
            this.invoice = invoice;
        }

        public String getApply_for() {
            return apply_for;
        }

        public void setApply_for(String apply_for) {
            this.apply_for = apply_for;
        }

        public String getShip_type() {
            return ship_type;
        }

        public void setShip_type(String ship_type) {
            this.ship_type = ship_type;
        }

        public String getHeading() {
            return heading;
        }

        public void setHeading(String heading) {
            this.heading = heading;
        }

        @Override
        public String toString() {
            // Each value is wrapped in single quotes, so a null field prints as 'null' and cannot
            // be told apart from the literal text "null".
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", prizes_id='" + prizes_id + '\'' +
                    ", resname='" + resname + '\'' +
                    ", respic='" + respic + '\'' +
                    ", user_id='" + user_id + '\'' +
                    ", express_company='" + express_company + '\'' +
                    ", invoice='" + invoice + '\'' +
                    ", apply_for='" + apply_for + '\'' +
                    ", ship_type='" + ship_type + '\'' +
                    ", heading='" + heading + '\'' +
                    '}';
        }
    }
}
