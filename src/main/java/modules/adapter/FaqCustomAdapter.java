/*
 * Shows FAQ entries in an expandable list with one group per area name in quastionNameList, each
 * child being an entry with a question and an answer. The name-to-entries map is either built from
 * a flat entry list or passed in ready-made. Group count, child count and child lookup all go from
 * position to name, then through the map, so every name needs a map entry. A group row shows
 * whether it is expanded through its icon and colors. Inside a group, each answer stays hidden
 * until its question is tapped, and that open state is held only by the row view, not stored
 * anywhere.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrefen.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import modules.bean.FAQHelpDetails;

public class FaqCustomAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<FAQHelpDetails> faqDetails;
    private List<String> quastionNameList;
    private LayoutInflater inflater;
    /**
     * Keyed by the exact strings in quastionNameList, untrimmed, because every lookup uses those
     * strings as they are.
     */
    Map<String, List<FAQHelpDetails>> hashMap;

    /**
     * Each name's children are the faqDetails entries of that question_area, compared trimmed
     * and ignoring case, as the help screen groups them.
     */
    public FaqCustomAdapter(Context context, List<String> quastionNameList, List<FAQHelpDetails> faqDetails) {
        this.context = context;
        this.faqDetails = faqDetails;
        this.quastionNameList = quastionNameList;
        this.hashMap = new HashMap<>();
        for (String name : quastionNameList) {
            List<FAQHelpDetails> children = new ArrayList<>();
            for (FAQHelpDetails details : faqDetails) {
                // A question_area of " Payments " matches the name "payments". An entry whose area
                // matches several names appears under each of them, and one that matches no name
                // is not shown.
                if (details.question_area.trim().equalsIgnoreCase(name.trim())) {
                    children.add(details);
                }
            }
            // A name with no matching entries still gets an empty list, so its group shows with no
            // children instead of failing the lookup.
            hashMap.put(name, children);
        }
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Uses the given map as is, so its keys must equal the strings in quastionNameList. faqDetails
     * stays unset in this case.
     */
    public FaqCustomAdapter(Context context, List<String> quastionNameList,Map<String, List<FAQHelpDetails>> hashMap) {
        this.context = context;
        this.hashMap = hashMap;
        this.quastionNameList = quastionNameList;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
        return quastionNameList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A name missing from the map makes get return null, and size then fails.
        return this.hashMap.get(this.quastionNameList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return quastionNameList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return hashMap.get(this.quastionNameList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group row is reused. Each branch below sets the icon, both backgrounds and the text
        // color, so nothing from the previous group stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.items_faqquestions, parent, false);
        }

        final TextView textViewQuestion = convertView.findViewById(R.id.textViewQuestion);
        final ImageView imageViewQuestion = convertView.findViewById(R.id.imageViewQuestion);
        final LinearLayout layout = convertView.findViewById(R.id.linearLyoutFaq);
        ImageView imageViewStatus = convertView.findViewById(R.id.imageViewStatus);

        textViewQuestion.setText(String.valueOf(getGroup(groupPosition)));

        // The minus icon and highlight colors mark an open group. The plus icon and plain colors
        // mark a closed one.
        if (isExpanded) {
            imageViewStatus.setImageResource(R.drawable.cr_product_cart_minus_quantity);
            layout.setBackgroundColor(context.getResources().getColor(R.color.spark_secondary_color));
            textViewQuestion.setBackgroundColor(context.getResources().getColor(R.color.spark_secondary_color));
            textViewQuestion.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            imageViewStatus.setImageResource(R.drawable.cr_product_cart_plus_quantity);
            layout.setBackgroundColor(context.getResources().getColor(R.color.addmore));
            textViewQuestion.setBackgroundColor(context.getResources().getColor(R.color.white));
            textViewQuestion.setTextColor(context.getResources().getColor(R.color.black));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView = inflater.inflate(R.layout.items_faqanswer, parent, false);
        }

        final FAQHelpDetails child = (FAQHelpDetails) getChild(groupPosition, childPosition);
        final TextView textViewAnswer = convertView.findViewById(R.id.textViewAnswer);
        TextView textViewQuestion = convertView.findViewById(R.id.textViewQuestion);

        final ImageView imageViewChildHeading = convertView.findViewById(R.id.imageViewChildHeading);

        // A bound row starts closed, so a reused row doesn't show the previous question's answer.
        textViewAnswer.setVisibility(View.GONE);
        imageViewChildHeading.setImageDrawable(context.getResources().getDrawable(R.drawable.cr_product_cart_plus_quantity));

        // A tap flips the tapped row from its own state. Each bind replaces the listener on a
        // reused row.
        textViewQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the answer's current visibility, so repeated taps alternate
                // between showing and hiding it.
                if (textViewAnswer.getVisibility() != View.VISIBLE) {
                    textViewAnswer.setVisibility(View.VISIBLE);
                    imageViewChildHeading.setImageDrawable(context.getResources().getDrawable(R.drawable.cr_product_cart_minus_quantity));
                } else {
                    textViewAnswer.setVisibility(View.GONE);
                    imageViewChildHeading.setImageDrawable(context.getResources().getDrawable(R.drawable.cr_product_cart_plus_quantity));
                }
            }
        });
        textViewQuestion.setText(child.question);
        textViewAnswer.setText(child.answer);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable in the list itself. Taps are handled only by the
        // question's own click listener.
        return false;
    }
}
