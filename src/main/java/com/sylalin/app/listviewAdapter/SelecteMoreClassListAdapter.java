/*
 * Binds a list of Groups to selection rows that show each group's name, a checkbox reflecting its
 * isSelected flag, and an avatar. getView inflates item_selecte_more_class only for a new row and
 * caches its views in a ViewHolder tag for recycled rows. The avatar depends on the type of the
 * user returned by PsPushUserData.getUser(). For user type 0, every row shows the composite
 * thumbnail built from the group's banner users. Otherwise, groups of type 1 show a fixed default
 * group icon and all other groups show the thumbnail.
 */
package com.sylalin.app.listviewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.utils.image.ImageResUtils;
import com.sylalin.app.widget.CustomChatRoomThumber;

import database.Groups;

import java.util.List;

import utan.renyuxian.R;

public class SelecteMoreClassListAdapter extends BaseAdapter {
    private List<Groups> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Scratch reference to the group bound last; it is overwritten on every getView call and
     * carries no other state.
     */
    private Groups groups;

    public SelecteMoreClassListAdapter(Context context, List<Groups> list) {
        super();
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selecte_more_class,
                    null);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.chatRoomName = (TextView) convertView.findViewById(R.id.chatRoomName);
            // This checkbox id comes from the com.liangfeizc library's R class, not from the
            // app's.
            holder.checkbox = (CheckBox) convertView.findViewById(com.liangfeizc.R.id.checkbox);
            holder.avatarContain = (FrameLayout) convertView.findViewById(R.id.avatarContain);
            
            holder.customChatRoomThumber= (CustomChatRoomThumber) convertView.findViewById(R.id.RoomThumber);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        groups = list.get(position);

        holder.chatRoomName.setText(groups.getName());
        
        // The checkbox only mirrors isSelected and this adapter attaches no listener to it, so a
        // change shows only after the Groups object is updated and the list is refreshed.
        holder.checkbox.setChecked(groups.isSelected());
        
        // Every branch sets the visibility of both the avatar and the thumbnail, since a recycled
        // row may have shown the other one; INVISIBLE keeps the hidden view's space.
        if(PsPushUserData.getUser().getUserType()==0){
            holder.avatar.setVisibility(View.INVISIBLE);
            holder.customChatRoomThumber.setVisibility(View.VISIBLE);
            loadUserAvatars(groups, holder.customChatRoomThumber);
        }else {
            if(groups.getGroupType().intValue() == 1){
                holder.avatar.setVisibility(View.VISIBLE);
                holder.customChatRoomThumber.setVisibility(View.INVISIBLE);
                holder.avatar.setImageURI(ImageResUtils.getResourceUri(R.drawable.icon_default_groups));
            }else {
                holder.avatar.setVisibility(View.INVISIBLE);
                holder.customChatRoomThumber.setVisibility(View.VISIBLE);
                loadUserAvatars(groups, holder.customChatRoomThumber);
            }
        }
        return convertView;
    }

    
    private void loadUserAvatars(Groups data,CustomChatRoomThumber mRoomThumber) {
        // The thumbnail view receives only getBannerUsers, and the icon URL returned through the
        // callback is discarded.
        mRoomThumber.updateThumber(data.getBannerUsers(), new CustomChatRoomThumber.LoadIconCallBack() {
            
            @Override
            public void loadResult(String groupIconUrl) {
            }
        });
    }

    class ViewHolder {
        public SimpleDraweeView avatar;
        public TextView chatRoomName;
        public CheckBox checkbox;
        public FrameLayout avatarContain;
        public CustomChatRoomThumber customChatRoomThumber;
    }

}
