/*
 * Reads categories and their space types from the server: top-level categories, the children of
 * one parent, and the space types under one category. Each method passes a path to
 * JSONHTTPUtils.list with a convertor for one element; getChildCategories and getSpaceTypes each
 * add a category id as a query parameter.
 */
package com.seltara;

import com.dataobjects.Category;
import com.dataobjects.CategorySpaceType;
import com.galnera.helper.FromJSONConvertor;
import com.galnera.helper.JSONHTTPUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used for communication with server in regards to all categories used in
 * the system
 * 
 */
public class CategorySyncher extends BaseSyncher {

	public List<Category> getParentCategories() {
		return new JSONHTTPUtils<Category>().list("categories/get_parent_categories.json",
				new FromJSONConvertor<Category>() {
					@Override
					public Category fromJSON(JSONObject jsonObject) throws JSONException {
						Category category = new Category();
						category.setId(jsonObject.getInt("id"));
						category.setTitle(jsonObject.getString("title"));
						// Only parent categories copy an image, and only when image_path is
						// present; id and title are required.
						if (isNotNull(jsonObject, "image_path")) {
							category.setImage(jsonObject.getString("image_path"));
						}
						return category;
					}
				});
	}

	/**
	 * Child elements supply just id and title, both required; no image is read even if the server
	 * sends one.
	 */
	public List<Category> getChildCategories(int parentId) {
		return new JSONHTTPUtils<Category>().list("categories/get_child_categories.json?parent_id=" + parentId,
				new FromJSONConvertor<Category>() {
					@Override
					public Category fromJSON(JSONObject jsonObject) throws JSONException {
						Category category = new Category();
						category.setId(jsonObject.getInt("id"));
						category.setTitle(jsonObject.getString("title"));
						return category;
					}
				});
	}

	public List<CategorySpaceType> getSpaceTypes(int categoryId) {
		return new JSONHTTPUtils<CategorySpaceType>().list("categories/get_space_types.json?category_id=" + categoryId,
				new FromJSONConvertor<CategorySpaceType>() {
					// title, both media flags and id are all required; a missing key makes its
					// getter throw JSONException and the element is not converted.
					@Override
					public CategorySpaceType fromJSON(JSONObject jsonObject) throws JSONException {
						CategorySpaceType subSpaceType = new CategorySpaceType();
						subSpaceType.setTitle(jsonObject.getString("title"));
						subSpaceType.setDigitalMedia(jsonObject.getBoolean("is_digital_media"));
						subSpaceType.setPrintMedia(jsonObject.getBoolean("is_print_media"));
						subSpaceType.setId(jsonObject.getInt("id"));
						return subSpaceType;
					}
				});
	}
}
