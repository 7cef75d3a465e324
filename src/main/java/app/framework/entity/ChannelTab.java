/*
 * Describes one news channel tab and builds the default tab lists from string-array resources read
 * through UiUtil, pairing each name with the id at the same index. The builders ignore the
 * instance's own fields, so any instance can call them, including one from the no-argument
 * constructor.
 */
package app.framework.entity;

import android.text.TextUtils;

import app.framework.constant.AppConstants;
import app.framework.utils.LogUtils;
import app.framework.utils.UiUtil;

import com.sigma.news.R;

import java.util.ArrayList;

public class ChannelTab 
{
	public String name = "";
	public String id = "";
	public String query_by = "";
	public boolean show = false;
	
	public ChannelTab() {
		super();
	}
	
	public ChannelTab(String name, String id, String query_by,boolean show) {
		super();
		this.name = name;
		this.id = id;
		this.query_by = query_by;
		this.show = show;
	}
	
	@Override
	public boolean equals(Object object) {

		// Two tabs are equal when their ids match under TextUtils.equals, which also treats two
		// null ids as equal. Name, query_by and show are ignored, so ArrayList.contains or indexOf
		// find a tab by id alone.
		boolean sameSame = true;
		
		if(this == object)
			return true;
		if(object == null)
			sameSame = false;
		else if(getClass() != object.getClass())
			sameSame = false;
		else
		{
			final ChannelTab other = (ChannelTab) object;
			
			if(!TextUtils.equals(this.getId(), other.getId()))
				sameSame = false;
		}
		
		return sameSame;
	}
	
	public int getChannelCount() 
	{
		// Sums the three id arrays. This equals the size of getDefaultList only while each name
		// array matches its id array in length, because the builders loop over the names.
		String[] channel_ids_fixed 		= UiUtil.getStringArray(R.array.default_fixed_channel_ids);
		String[] channel_ids_country 	= UiUtil.getStringArray(R.array.default_country_channel_ids);
		String[] channel_ids_normal 	= UiUtil.getStringArray(R.array.default_channel_ids);
		return (channel_ids_fixed.length + channel_ids_country.length + channel_ids_normal.length);
	}
	
	public ArrayList getDefaultCountryList() 
	{
        String[] channels_name 	= UiUtil.getStringArray(R.array.default_country_channel_names);
        String[] channels_id 	= UiUtil.getStringArray(R.array.default_country_channel_ids);
        // Makes one tab per name, so the id array must be at least as long or indexing it throws.
        // Country tabs start hidden under AppConstants.COUNTRY, while fixed and normal tabs are
        // shown under AppConstants.CATEGORY.
        ArrayList data 			= new ArrayList();
        for(int i=0;i<channels_name.length;i++) 
        {
        	data.add(new ChannelTab(channels_name[i], channels_id[i], AppConstants.COUNTRY,false));
        }
        return data;
    }
	
	public ArrayList getDefaultFixedList() 
	{
        String[] channels_name 	= UiUtil.getStringArray(R.array.default_fixed_channel_names);
        String[] channels_id 	= UiUtil.getStringArray(R.array.default_fixed_channel_ids);
        ArrayList data 			= new ArrayList();
        for(int i=0;i<channels_name.length;i++) 
        {
        	data.add(new ChannelTab(channels_name[i], channels_id[i], AppConstants.CATEGORY,true));
        }
        return data;
    }
	
	public ArrayList getDefaultList() 
	{
    	// The order is fixed tabs, then country tabs, then normal tabs. If a NullPointerException
    	// is thrown, it is logged and the tabs gathered before it are returned.
    	ArrayList list   = new ArrayList();
    	try 
    	{
    		list.addAll(list.size(), getDefaultFixedList());
    		list.addAll(list.size(), getDefaultCountryList());
    		list.addAll(list.size(), getDefaultNormalList());
		} 
		catch (NullPointerException e) 
		{
			LogUtils.logError(e.toString());
		}
    	return list;
    }
	
	public ArrayList getDefaultNormalList() 
	{
        String[] channels_name 	= UiUtil.getStringArray(R.array.default_channel_names);
        String[] channels_id 	= UiUtil.getStringArray(R.array.default_channel_ids);
        ArrayList data 			= new ArrayList();
        for(int i=0;i<channels_name.length;i++) 
        {
        	data.add(new ChannelTab(channels_name[i], channels_id[i], AppConstants.CATEGORY,true));
        }
        return data;
    }
	
	public String getId() { return id; }
	
	public ArrayList getInitCountryList(String defaultIso) 
	{
        String[] channels_name 	= UiUtil.getStringArray(R.array.default_country_channel_names);
        String[] channels_id 	= UiUtil.getStringArray(R.array.default_country_channel_ids);
        String[] channels_country_iso 	= UiUtil.getStringArray(R.array.default_channel_country_iso);
        ArrayList data 			= new ArrayList();
        for(int i=0;i<channels_name.length;i++) {
        	// A tab is shown when defaultIso contains its iso code as a substring: with defaultIso
        	// "IN,US", code "US" gives true and "FR" gives false. The iso array must be at least
        	// as long as the name array.
        	data.add(new ChannelTab(channels_name[i],channels_id[i], AppConstants.COUNTRY,defaultIso.contains(channels_country_iso[i])));
        }
        return data;
    }
	
	public String getName() { return name; }
	
	public String getQuery_by() { return query_by; }
	
	public boolean isShow() { return show; }
	
	public void setId(String id) { this.id = id; }
	
	public void setName(String name) { this.name = name; }
	
	public void setQuery_by(String query_by) {this.query_by = query_by; }
	
	public void setShow(boolean show) { this.show = show; }
	
	@Override
	public String toString() 
	{
		return "ChannelTab{" +
				"name='" + name + '\'' +
				", id='" + id + '\'' +
				", query_by='" + query_by + '\'' +
				", show=" + show +
				'}';
	}
	
}
