/*
 * Whether the member is a VIP, plus the plans on sale. Only ItemsBean is Parcelable, so a single
 * plan can be put into a Parcel while VipBean cannot. The Parcel constructor reads name, tip,
 * timeout, price and selected in the same order writeToParcel writes them.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * VIP state (isCharged = member is VIP) and the plans on sale.
 */
public class VipBean {
    private boolean isCharged;
    private List<ItemsBean> items;

    public boolean isCharged() {
        return isCharged;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /** A plan; timeout is the expiry date shown, selected is client-side. */
    public static class ItemsBean implements Parcelable {
        private String name;
        private String tip;
        private String timeout;
        /**
         * A float, so prices such as 19.9 may not be exact in binary.
         */
        private float price;
        private boolean selected;

        /**
         * The only constructor, and protected, so outside callers get instances through CREATOR or
         * by deserialization.
         */
        protected ItemsBean(Parcel in) {
            name = in.readString();
            tip = in.readString();
            timeout = in.readString();
            price = in.readFloat();
            // The boolean travels as a byte: true is written as 1 and false as 0, and any nonzero
            // byte reads back as true.
            selected = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(tip);
            dest.writeString(timeout);
            dest.writeFloat(price);
            // Must stay a single byte to match readByte in the Parcel constructor.
            dest.writeByte((byte) (selected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this static CREATOR by name to rebuild a plan from a Parcel.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public String getTip() {
            return tip;
        }

        public String getTimeout() {
            return timeout;
        }

        public float getPrice() {
            return price;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Client-side choice of plan; it is also written to the Parcel, so it survives the trip.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
