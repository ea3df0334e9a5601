/*
 * Shows directory entries in a RecyclerView and opens the next screen when one is tapped. Binding
 * stores each entry as the tag of both the row and its View button, and makes the adapter their
 * shared click listener. The click handler reads the entry back from the tag and checks its type.
 * It then opens either a nested directory list for the entry's parent_id or the member detail
 * screen carrying the whole entry. The constructor's context is the one used to start those
 * screens.
 */
package com.zensatra.directoryapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.directoryapp.R;
import com.zensatra.directoryapp.global.Constants;
import com.zensatra.directoryapp.global.Constants.ApiKey;
import com.zensatra.directoryapp.model.MembersInfo;
import com.zensatra.directoryapp.screens.DirectoryListActivity;
import com.zensatra.directoryapp.screens.MemberDetailActivity;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MemberViewHolder>
        implements View.OnClickListener {

    Context context;
    List<MembersInfo> members;

    public static class MemberViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        TextView tvMemberId;
        Button btnView;
        LinearLayout llDirectoryListItem;

        MemberViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMemberId = itemView.findViewById(R.id.tvMemberId);
            btnView = itemView.findViewById(R.id.btnView);
            llDirectoryListItem = itemView.findViewById(R.id.llDirectoryListItem);

        }

    }

    public DirectoryListAdapter(Context context, List<MembersInfo> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.directory_list_item, viewGroup, false);
        return new MemberViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder memberViewHolder, int i) {
        // Any failure while binding is printed and swallowed, so the row keeps whatever values
        // were set before the failing step.
        try {
            memberViewHolder.tvName.setText(members.get(i).name);
            // The label is the localized prefix, a space, then the ID; for example, a prefix of
            // "ID:" and member_id 42 show "ID: 42".
            memberViewHolder.tvMemberId.setText(context.getString(R.string.txt_str_member_id)
                    + " " + members.get(i).member_id);
            // Tagging both views lets the single shared onClick find which entry was tapped,
            // whichever of the two received the touch.
            memberViewHolder.btnView.setTag(members.get(i));
            memberViewHolder.llDirectoryListItem.setTag(members.get(i));
            memberViewHolder.btnView.setOnClickListener(this);
            memberViewHolder.llDirectoryListItem.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // parent entries open a sub-directory, child entries open member details
        MembersInfo member = (MembersInfo) v.getTag();
        // Entries whose type is neither value do nothing when clicked.
        if (member.type.equals(Constants.TYPE_PARENT)) {
            Intent intent = new Intent(context, DirectoryListActivity.class);
            intent.putExtra(Constants.INTENT_PARENTID, member.parent_id);
            context.startActivity(intent);
        } else if (member.type.equals(Constants.TYPE_CHILD)) {
            Intent intent = new Intent(context, MemberDetailActivity.class);
            // Passing the object as an extra requires MembersInfo to be Serializable or
            // Parcelable.
            intent.putExtra(ApiKey.MembersInfo, member);
            context.startActivity(intent);

        }
    }
}
