/*
 * Holds a game's order as public String fields that default to "", so an unset field reads as
 * empty rather than null. The game fills it through Builder, whose setters write straight into one
 * OrderInfo and return the builder for chaining. Several setter names differ from the fields they
 * fill, and some fields have no builder setter at all.
 */
package open.game.api.client.model;

/**
 * An order as the game places it. Built with {@link Builder}; the SDK sets the pay type.
 */
public class OrderInfo {

    /**
     * 游戏方订单号
     */
    public String orderId = "";

    /**
     * 支付金额
     */
    public String price = "";

    /**
     * Has no Chinese note of its own; filled by setProductId.
     */
    public String productId = "";

    public String productName = "";

    /**
     * 渠道号
     */
    public String channel = "";

    /**
     * Filled by setServerId; serverName and roleName have no builder setter and stay "" unless
     * they are assigned directly.
     */
    public String serverId = "";

    public String serverName = "";

    public String roleId = "";

    public String roleName = "";

    public String roleLevel = "";

    /**
     * 游戏方扩展字段
     */
    public String extra = "";

    public String currencyType = "";

    public String description = "";

    /**
     * 备注
     */
    public String remark = "";

    /**
     * An int, so it is 0 until setPayType is called.
     */
    public int payType;

    /**
     * payUrl and notifyUrl have no builder setter and keep "" unless they are assigned directly.
     */
    public String payUrl = "";

    public String notifyUrl = "";

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getChannel() {
        return channel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getExtra() {
        return extra;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public static class Builder {
        /**
         * The builder creates the instance up front, and every setter writes into that one object.
         */
        private final OrderInfo orderInfo = new OrderInfo();

        public Builder setOrderId(String orderId) {
            orderInfo.orderId = orderId;
            return this;
        }

        /**
         * Fills price, not a field named amount.
         */
        public Builder setAmount(String amount) {
            orderInfo.price = amount;
            return this;
        }

        public Builder setProductId(String productId) {
            orderInfo.productId = productId;
            return this;
        }

        public Builder setProductName(String productName) {
            orderInfo.productName = productName;
            return this;
        }

        public Builder setChannel(String channel) {
            orderInfo.channel = channel;
            return this;
        }

        public Builder setServerId(String serverId) {
            orderInfo.serverId = serverId;
            return this;
        }

        public Builder setRoleId(String roleId) {
            orderInfo.roleId = roleId;
            return this;
        }

        /**
         * Fills extra.
         */
        public Builder setExtraInfo(String extra) {
            orderInfo.extra = extra;
            return this;
        }

        /**
         * Fills roleLevel.
         */
        public Builder setLevel(String level) {
            orderInfo.roleLevel = level;
            return this;
        }

        /**
         * Fills currencyType.
         */
        public Builder setCurrency(String currency) {
            orderInfo.currencyType = currency;
            return this;
        }

        public Builder setDescription(String description) {
            orderInfo.description = description;
            return this;
        }

        /**
         * Fills remark.
         */
        public Builder setNotes(String notes) {
            orderInfo.remark = notes;
            return this;
        }

        /**
         * Returns the same instance on each call, with no copy. Setting a field after build
         * therefore changes an order that has already been handed out.
         */
        public OrderInfo build() {
            return orderInfo;
        }
    }
}
