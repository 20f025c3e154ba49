/*
 * Shows a contact list in a RecyclerView, one row per MailListModel, with a section header above
 * the first row of each section. Section boundaries come from the MailListScrollAdpter passed in,
 * which maps an item index to its Section; that adapter and this one must describe the same list.
 * A click on any row goes to this adapter's onClick, which turns the row view into a layout
 * position and passes it to the listener set through setOnItemClickListener.
 */
package com.obrinex.zyy.adapter.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrinex.zyy.R;
import com.obrinex.zyy.model.MailListModel;
import com.obrinex.zyy.model.Section;

import java.util.List;

public class MailListAdapter extends RecyclerView.Adapter<MailListAdapter.ContactViewHolder>
        implements View.OnClickListener {


    private static final String NAME_FORMAT = "%s %s";

    private LayoutInflater mInflater;
    private List<MailListModel> mContacts;
    private OnItemClickListener mItemClickListener;
    private OnItemClickListener mOnItemClickListener;
    private RecyclerView mRecyclerView;

    /**
     * Supplies the Section for a row position; onBindViewHolder uses it to decide whether a header
     * shows.
     */
    private MailListScrollAdpter mContactScrollerAdapter;
    private int mailType;

    public MailListAdapter(Context context, int mailType, List<MailListModel> contacts, MailListScrollAdpter scrollerAdapter) {
        this.mContacts = contacts;
        this.mailType = mailType;

        mInflater = LayoutInflater.from(context);
        mContactScrollerAdapter = scrollerAdapter;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mail_list, parent, false);
        // The parent is kept so onClick can turn a clicked row view back into its position.
        mRecyclerView = (RecyclerView) parent;
        // Every row shares this adapter as click listener rather than getting one listener per
        // row.
        view.setOnClickListener(this);
        return new ContactViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        int pos = mRecyclerView.getChildLayoutPosition(view);
        // setOnItemClickListener must be called before any row is clicked, since the listener is
        // used without a null check.
        mOnItemClickListener.onClick(pos);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        MailListModel contact = mContacts.get(position);


        holder.mName.setText(contact.getName());

        // Only the first item of a section shows the section header
        Section section = mContactScrollerAdapter.fromItemIndex(position);
        // A row shows the header only when it is the section's first index; for a section starting
        // at 3 that covers rows 3 to 5, row 3 shows its title while rows 4 and 5 hide it.
        if (section.getIndex() == position) {
            holder.title.setText(section.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            // Clearing and hiding are needed because holders are reused, so a recycled row would
            // otherwise keep a header from an earlier position.
            holder.title.setText("");
            holder.title.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mContacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView mName;
        private TextView title;

        public ContactViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_index);
            mName = itemView.findViewById(R.id.contact_name);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
