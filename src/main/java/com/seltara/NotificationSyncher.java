/*
 * Fetches the push notifications through JSONHTTPUtils.list and maps each JSON object to a
 * Notification in an anonymous FromJSONConvertor. user_id, space_id, content and created_at are
 * read with getters that throw JSONException when the key is absent. category_title and
 * category_image are set only when isNotNull passes.
 */
package com.seltara;

import com.dataobjects.Notification;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSyncher extends BaseSyncher {
    public List<Notification> getPushNotifications(){
        return new JSONHTTPUtils<Notification>().list("notifications/get_push_notification.json", new FromJSONConvertor<Notification>() {
            @Override
            public Notification fromJSON(JSONObject jsonObject) throws JSONException {
                Notification notification = new Notification();

                notification.setUserId(jsonObject.getInt("user_id"));
                notification.setSpaceId(jsonObject.getInt("space_id"));
                if(isNotNull(jsonObject,"category_title"))
                    notification.setCategoryName(jsonObject.getString("category_title"));
                notification.setContent(jsonObject.getString("content"));
                StringToDate(getFormatedDateFromServerFormatedDate(jsonObject.getString("created_at")));
                // The raw created_at text, not a parsed date, is what is stored as the space
                // creation date.
                notification.setSpaceCreationDate(jsonObject.getString("created_at"));
                if(isNotNull(jsonObject,"category_image"))
                    notification.setImage(jsonObject.getString("category_image"));
                return notification;
            }
        });
    }
}
