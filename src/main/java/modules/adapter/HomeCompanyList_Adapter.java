/*
 * Shows a horizontal-or-grid list of brand logos, one ImageView per row, loaded by Glide. Each
 * address is built from ServerHelper.Image_Path_BRAND, the entry's brand_image and ".png", with a
 * placeholder drawable shown while the image loads. The list is held by reference, so the caller
 * must notify the adapter after changing it.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.R;

import java.util.List;

import modules.bean.BrandDetails;
import modules.blu.ServerHelper;

public class HomeCompanyList_Adapter extends RecyclerView.Adapter<HomeCompanyList_Adapter.ViewHolder> {
    Context context;
    List<BrandDetails> brandDetailsList;
    LayoutInflater inflater;

    public HomeCompanyList_Adapter(Context context, List<BrandDetails> brandDetailsList) {
        this.context = context;
        this.brandDetailsList = brandDetailsList;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public HomeCompanyList_Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_company_list, parent, false);
        return new HomeCompanyList_Adapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeCompanyList_Adapter.ViewHolder holder, int position) {
        // For a brand_image of "acme", the address is Image_Path_BRAND followed by "acme.png".
        // Loading into the same ImageView replaces Glide's earlier request for a reused holder.
        Glide.with(context).load(ServerHelper.Image_Path_BRAND + brandDetailsList.get(holder.getAdapterPosition()).brand_image + ".png")
                .apply(new RequestOptions().placeholder(R.drawable.nophotofound)).into(holder.imageViewCompanyList);
    }

    @Override
    public int getItemCount() {
        // The count is read live from the held list, so it matches whatever the caller last put
        // there.
        return brandDetailsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewCompanyList;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewCompanyList = itemView.findViewById(R.id.imageViewCompanyList);
        }
    }


}
