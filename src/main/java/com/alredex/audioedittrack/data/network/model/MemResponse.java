/*
 * Membership answer whose data carries curServerTime, a defaultVip integer, an openIntro text and
 * the list of plans. Each plan has an integer memId and four strings read through getters.
 */
package com.alredex.audioedittrack.data.network.model;

import java.util.List;

public class MemResponse extends BaseResponse {
    public DataBean data;

    public static class DataBean {
        public long curServerTime;
        public int defaultVip;
        public String openIntro;
        public List<MembershipListBean> membershipList;

        public static class MembershipListBean {
            /**
             * MembershipAdapter compares this with its selectedMemId to decide which row is drawn
             * as selected.
             */
            public int memId;
            public String memPriceSc;
            public String memTypeSc;
            public String memTimeValueSc;
            public String memPriceScDec;

            public String getMemPriceSc() {
                return memPriceSc;
            }

            public String getMemTypeSc() {
                return memTypeSc;
            }

            public String getMemTimeValueSc() {
                return memTimeValueSc;
            }

            /**
             * The plain decimal price shown to the user.
             */
            public String getMemPriceScDec() {
                return memPriceScDec;
            }
        }
    }
}
