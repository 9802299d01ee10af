/*
 * Holds the banner list that Gson fills from the "jsonBanners" key of a JSON response.
 */
package es.zenvara.telecorapp.banner.objetos;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ListaBanners {

    @SerializedName("jsonBanners")
    private ArrayList<Banner> listaBanners;

    public ArrayList<Banner> getListaBanners() {
        return this.listaBanners;
    }
}
