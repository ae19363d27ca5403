/*
 * Read-only view of one shop order. It holds the order's id, number, state, quantity, coins and
 * paid amount, plus three nested groups: the actions it allows, the product's name and link, and
 * the chosen spec. Every class here offers only getters.
 */
package com.evbetor.FlashPet.model;

/**
 * A shop order; state 0-8, code is the order number, coin the paw coins paid besides the money.
 */
public class OrderBean {
    private String id;
    private String code;
    private int state;
    private int quantity;
    private int coin;
    /**
     * Kept as text, not a number, so this class does no rounding or currency math on the amount
     * paid.
     */
    private String actualAmount;
    /**
     * Flags for whether the cancel and delete actions are offered for this order.
     */
    private ButtonsBean buttons;
    private ProductBean product;
    private ProductSpecBean productSpec;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getCoin() {
        return coin;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public ButtonsBean getButtons() {
        return buttons;
    }

    public ProductBean getProduct() {
        return product;
    }

    public ProductSpecBean getProductSpec() {
        return productSpec;
    }

    /** Which actions the order offers. */
    public static class ButtonsBean {
        /**
         * True when the order can still be cancelled.
         */
        private boolean cancel;
        /**
         * True when the order can be deleted.
         */
        private boolean delete;

        public boolean isCancel() {
            return cancel;
        }

        public boolean isDelete() {
            return delete;
        }
    }

    public static class ProductBean {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The product option the buyer chose, held as a single text value.
     */
    public static class ProductSpecBean {
        private String spec;

        public String getSpec() {
            return spec;
        }
    }
}
