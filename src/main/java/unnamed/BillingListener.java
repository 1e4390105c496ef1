package unnamed;

import me.gall.verdandi.ISocial;

/** Reports the billing result to the screen's sender: 1 on success, -1 otherwise. */
public class BillingListener implements ISocial.BillingResultListener {

    public final ActivationScreen host;

    public BillingListener(ActivationScreen screen) {
        host = screen;
    }

    @Override
    public void aa(String productId) {
        // Success; both other callbacks mark failure with -1.
        host.smsSender.state = 1;
    }

    @Override
    public void bD() {
        host.smsSender.state = -1;
    }

    @Override
    public void bE() {
        host.smsSender.state = -1;
    }
}
