// Stand-in for the maker's billing SDK (me.gall.verdandi), which can't be had. No payment service
// is reached: every payment is answered unpaid through the failure callback, unless a test's own
// call to setPaying(true) makes it pay.
package me.gall.verdandi;

public final class APIBridge {

    private static volatile boolean paying;

    private static final ISocial SOCIAL = new ISocial() {
        @Override
        public void pay(Object context, String id, int price, BillingResultListener listener) {
            if (paying) {
                listener.aa(id);
            } else {
                listener.bD();
            }
        }
    };

    private APIBridge() {
    }

    public static ISocial iS() {
        return SOCIAL;
    }

    /** For tests only: whether payments go through (false by default). */
    public static void setPaying(boolean pays) {
        paying = pays;
    }
}
