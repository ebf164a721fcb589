/*
 * Fetches the static question-and-answer entries for one category through JSONHTTPUtils.list,
 * mapping each JSON object to a StaticContent with its question, answer and category.
 */
package com.seltara;

import com.dataobjects.StaticContent;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StaticContentSyncher extends BaseSyncher {

    public List<StaticContent> getStaticContents(String categoryName) {
        return new JSONHTTPUtils<StaticContent>().list("static_contents/get_static_detail.json?category="+categoryName, new FromJSONConvertor<StaticContent>() {
            @Override
            public StaticContent fromJSON(JSONObject jsonObject) throws JSONException {
                StaticContent staticContent= new StaticContent();

                // Only question is optional; a missing answer or category makes getString throw
                // JSONException out of fromJSON.
                if(isNotNull(jsonObject,"question"))
                    staticContent.setQuestion(jsonObject.getString("question"));
                staticContent.setAnswer(jsonObject.getString("answer"));
                staticContent.setCategoryName(jsonObject.getString("category"));

                return staticContent;
            }
        });
    }

}
