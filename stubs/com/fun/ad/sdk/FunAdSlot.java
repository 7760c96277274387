// Stand-in for FunAdSdk's ad request (com.fun.ad.sdk), which is not served: only the slot id matters to
// the placeholder ad; the sizes asked for are taken and not used.
package com.fun.ad.sdk;

public class FunAdSlot {
    private final String sid;

    FunAdSlot(String sid) {
        this.sid = sid;
    }

    public String getSid() {
        return sid;
    }

    public static class Builder {
        private String sid;

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setExpressWidth(int width) {
            return this;
        }

        public Builder setExpressHeight(int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setSmallImgStyle(boolean small) {
            return this;
        }

        public FunAdSlot build() {
            return new FunAdSlot(sid);
        }
    }
}
