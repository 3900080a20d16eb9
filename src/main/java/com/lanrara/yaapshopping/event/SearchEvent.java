/*
 * Carries one search criterion: a store, a category, a subcategory with its category, free text,
 * or a filter made of categories, province and sort order. Each constructor sets the matching type
 * and only the fields for that type, leaving the rest null, while the no-argument constructor
 * leaves the type INVALID. It implements Serializable.
 */
package com.lanrara.yaapshopping.event;

import android.util.Pair;

import com.lanrara.yaapshopping.business.data.Category;
import com.lanrara.yaapshopping.business.data.ListStore;
import com.lanrara.yaapshopping.business.data.Subcategory;

import java.io.Serializable;
import java.util.List;

public class SearchEvent implements Serializable
{
	public enum Type
	{
		INVALID,
		STORE,
		CATEGORY,
		SUBCATEGORY,
		SEARCH_TEXT,
		FILTER,
			;
	}
	
	/**
	 * Stays INVALID only when the no-argument constructor is used; every other constructor
	 * overwrites it.
	 */
	private Type type = Type.INVALID;
	private ListStore store;
	private Category category;
	private Subcategory subcategory;
	private String searchText;
	private List<String> categories;
	private Integer provinceId;
	private String sortBy;
	
	public SearchEvent()
	{
		
	}
	
	public SearchEvent(ListStore l)
	{
		this.type = Type.STORE;
		store = l;
	}
	
	public SearchEvent(Category c)
	{
		this.type = Type.CATEGORY;
		category = c;
	}
	
	/**
	 * The pair's first element is the subcategory and its second the category it belongs to.
	 */
	public SearchEvent(Pair<Subcategory, Category> s)
	{
		this.type = Type.SUBCATEGORY;
		subcategory = s.first;
		category = s.second;
	}
	
	public SearchEvent(String s)
	{
		this.type = Type.SEARCH_TEXT;
		searchText = s;
	}
	
	/**
	 * Any of the three filter values may be null; they are stored as given.
	 */
	public SearchEvent(List<String> categories, Integer provinceId, String sortBy)
	{
		this.type = Type.FILTER;
		
		this.categories = categories;
		this.provinceId = provinceId;
		this.sortBy = sortBy;
	}
	
	public Type getType()
	{
		return this.type;
	}
	
	public Category getCategory()
	{
		return this.category;
	}
	
	public Subcategory getSubcategory()
	{
		return this.subcategory;
	}
	
	public ListStore getStore()
	{
		return this.store;
	}
	
	public String getSearchText()
	{
		return this.searchText;
	}
	
	public List<String> getCategories()
	{
		return this.categories;
	}
	
	/**
	 * The only setter, so the province can change after construction while the other fields
	 * cannot.
	 */
	public void setProvinceId(Integer provinceId)
	{
		this.provinceId = provinceId;
	}
	
	public Integer getProvinceId()
	{
		return this.provinceId;
	}
	
	public String getSortBy()
	{
		return this.sortBy;
	}
}
