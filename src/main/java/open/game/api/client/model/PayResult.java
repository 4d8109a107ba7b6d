/*
 * Carries what a paid order reports to the game: uid, price, productId, orderId, currency and the
 * game's extension text. It has setters only, so it is read through toString, which prints all six
 * fields and shows "null" for any that were not set.
 */
package open.game.api.client.model;

/**
 * What the game gets from a payment whose receipt the server accepted.
 */
public class PayResult {

    private String uid;
    private String price;
    private String productId;
    private String orderId;
    private String currencyType;
    private String extension;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "PayResult{uid='" + uid + "', price='" + price + "', productId='" + productId
                + "', orderId='" + orderId + "', currencyType='" + currencyType
                + "', extension='" + extension + "'}";
    }
}
