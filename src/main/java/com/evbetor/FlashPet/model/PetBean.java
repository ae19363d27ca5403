/*
 * A pet's profile that can travel in a Parcel and can sit in a multi-type list of
 * BaseRecyclerViewAdapterHelper. writeToParcel and the Parcel constructor handle the eleven fields
 * in the same fixed order. getItemType picks the layout: an id equal to the empty string gives 0,
 * the add-a-pet card, and any other id gives 1, a real pet. Only id has a setter; the other fields
 * have getters only.
 */
package com.evbetor.FlashPet.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A pet; age in months, sex 0 = male. A bean with an empty id is the "add a pet" card (item type 0).
 */
public class PetBean implements Parcelable, MultiItemEntity {
    /**
     * Starts as "" so a bean made with the no-arg constructor counts as the add card until setId
     * gives it an id.
     */
    private String id = "";
    private String name;
    private String image;
    private String petCategory;
    private String petCategoryId;
    private int sex;
    /**
     * Age is a whole number of months.
     */
    private int age;
    private float weight;
    private String birthDay;
    private String adoptionTime;
    /**
     * A whole number of days.
     */
    private int adoptionDays;

    public PetBean() {
    }

    /**
     * Each read matches the write at the same position in writeToParcel; a change of order or type
     * on one side only would shift every later field.
     */
    protected PetBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        petCategory = in.readString();
        petCategoryId = in.readString();
        sex = in.readInt();
        age = in.readInt();
        // Weight travels as a float, matching writeFloat.
        weight = in.readFloat();
        birthDay = in.readString();
        adoptionTime = in.readString();
        adoptionDays = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(petCategory);
        dest.writeString(petCategoryId);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeFloat(weight);
        dest.writeString(birthDay);
        dest.writeString(adoptionTime);
        dest.writeInt(adoptionDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR by name when it rebuilds a PetBean from a Parcel.
     */
    public static final Creator<PetBean> CREATOR = new Creator<PetBean>() {
        @Override
        public PetBean createFromParcel(Parcel in) {
            return new PetBean(in);
        }

        @Override
        public PetBean[] newArray(int size) {
            return new PetBean[size];
        }
    };

    /**
     * The adapter uses this number to choose the item layout.
     */
    @Override
    public int getItemType() {
        // "".equals(id) does not throw when id is null. For example, id "" gives 0, id "p1" gives
        // 1, and a null id, such as one read back from a Parcel, also gives 1.
        return "".equals(id) ? 0 : 1;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPetCategory() {
        return petCategory;
    }

    public String getPetCategoryId() {
        return petCategoryId;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public float getWeight() {
        return weight;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getAdoptionTime() {
        return adoptionTime;
    }

    public int getAdoptionDays() {
        return adoptionDays;
    }
}
