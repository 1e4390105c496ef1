// Stand-in for the maker's billing SDK (me.gall.verdandi), which can't be had: the social and
// billing interface the game pays through.
package me.gall.verdandi;

public interface ISocial {

    /** Starts a payment of price for the product id; the listener hears the result. */
    void pay(Object context, String id, int price, BillingResultListener listener);

    interface BillingResultListener {

        /** The payment went through. */
        void aa(String id);

        /** The payment failed. */
        void bD();

        /** The payment was cancelled. */
        void bE();
    }
}
