/*
 * Builds one rectangular hot spot from a JSON object: its position, size, type, and type-specific
 * values such as a link, a gallery, a video, a book or a map location. Coordinates are stored as
 * plain floats. getRect reads them as percentages of a view's size. convertToPercent rescales
 * pixel values against a given width and height, and a second call would rescale them again.
 * Type-specific values sit in one map keyed by the int constants, and getFieldValue reads them
 * back, with null for anything the JSON lacked.
 */
package th.co.dalbenia.superbowl;

import android.graphics.RectF;
import android.view.View;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import th.co.dalbenia.superbowl.reader.PimZipHotSpotType;

public class PimZipHotSpot
{
	// Field Values
	public static final int LINK = 0;
	public static final int GALLERY_ID = 1;
	public static final int VIDEO_URL = 2;
	public static final int VIDEO_PROVIDER = 3;
	public static final int COMMUNITY_ID = 4;
	public static final int BOOK_ID = 5;
	
	/**
	 * The map's latitude, longitude and title are all read from the nested "map" object.
	 */
	public static final int MAP_LOCATION_LATITUDE = 6;
	public static final int MAP_LOCATION_LONGITUDE = 7;
	public static final int MAP_TITLE = 8;
	
	
	// variables
	private float x = 0.0f;
	private float y = 0.0f;
	private float width = 0.0f;
	private float height = 0.0f;
	
	private PimZipHotSpotType type = PimZipHotSpotType.None;
	/**
	 * Holds String values for link, gallery, video, community, book and map title, and Double
	 * values for the map coordinates; created in initializeData before any key is parsed.
	 */
	private HashMap<Integer, Object> fieldValues;
	
	// constructor
	public PimZipHotSpot(JSONObject jObj)
	{
		// Must run first, because every addFieldValue call below writes into this map.
		initializeData();
		
		// Keys match case-insensitively, so "X" and "x" land in the same setter, and whichever the
		// iterator yields last wins.
		Iterator<String> jObjKeys = jObj.keys();
		while(jObjKeys.hasNext())
		{
			// Each key is handled in its own try, so one malformed value skips only that key and
			// parsing continues with the rest.
			try
			{
				String key = jObjKeys.next();
				
				if(key.equalsIgnoreCase("x"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						// getInt truncates a fractional number, so 12.7 is stored as 12.0.
						setX((float)jObj.getInt(key));
					}
				}
				else if(key.equalsIgnoreCase("y"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						setY((float)jObj.getInt(key));
					}
				}
				else if(key.equalsIgnoreCase("width"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						setWidth((float)jObj.getInt(key));
					}
				}
				else if(key.equalsIgnoreCase("height"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						setHeight((float)jObj.getInt(key));
					}
				}
				else if(key.equalsIgnoreCase("type"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						setType(PimZipHotSpotType.fromString(jObj.getString(key)));
					}
				}				
				else if(key.equalsIgnoreCase("link"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						addFieldValue(LINK, jObj.getString(key));
					}
				}
				else if(key.equalsIgnoreCase("gallery"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						addFieldValue(GALLERY_ID, jObj.getString(key));
					}
				}
				else if(key.equalsIgnoreCase("video"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						JSONObject jObj_video = jObj.getJSONObject(key);
						
						// Url is stored before provider is read, so a video object without
						// "provider" leaves VIDEO_URL set and VIDEO_PROVIDER absent.
						addFieldValue(VIDEO_URL, jObj_video.getString("url"));
						addFieldValue(VIDEO_PROVIDER, jObj_video.getString("provider"));
					}
				}
				else if(key.equalsIgnoreCase("community"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						addFieldValue(COMMUNITY_ID, jObj.getString(key));
					}
				}
				else if(key.equalsIgnoreCase("book"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						addFieldValue(BOOK_ID, jObj.getString(key));
					}
				}
				
				else if(key.equalsIgnoreCase("map"))
				{
					if(SuperBowlFunctions.checkJSONObjectForKey(key, jObj))
					{
						JSONObject jObj_map = jObj.getJSONObject(key);
						JSONArray jArrMapLoc = jObj_map.getJSONArray("location");
						
						// Two entries are read as latitude then longitude. With four entries only
						// the last two are used. Any other length stores no coordinates, while the
						// title below is still read.
						if(jArrMapLoc.length() == 2)
						{
							addFieldValue(MAP_LOCATION_LATITUDE, jArrMapLoc.getDouble(0));
							addFieldValue(MAP_LOCATION_LONGITUDE, jArrMapLoc.getDouble(1));
						}
						else if(jArrMapLoc.length() == 4)
						{
							addFieldValue(MAP_LOCATION_LATITUDE, jArrMapLoc.getDouble(2));
							addFieldValue(MAP_LOCATION_LONGITUDE, jArrMapLoc.getDouble(3));
						}
						
						if(jObj_map.has("title"))
						{
							addFieldValue(MAP_TITLE, jObj_map.getString("title"));
						}						
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// getter and setter
	public float getX()
	{
		return x;
	}
	public void setX(float x)
	{
		this.x = x;
	}
	
	public float getY()
	{
		return y;
	}
	public void setY(float y)
	{
		this.y = y;
	}
	
	public float getWidth()
	{
		return width;
	}
	public void setWidth(float width)
	{
		this.width = width;
	}
	
	public float getHeight()
	{
		return height;
	}
	public void setHeight(float height)
	{
		this.height = height;
	}
	
	public PimZipHotSpotType getType()
	{
		return type;
	}
	public void setType(PimZipHotSpotType type)
	{
		this.type = type;
	}
	
	// custom functions
	/**
	 * Converts the percentage based hot spot into a rect in the coordinates of the given view
	 * @param referencedView parameter to get width and height of the view to adjust percentage of the hot spot
	 * */
	public RectF getRect(View referencedView)
	{
		// Example: a 1000x500 view with x=10, y=20, width=30, height=40 gives left 100, top 100,
		// right 400, bottom 300.
		float _x = referencedView.getWidth() * x / 100;
		float _y = referencedView.getHeight() * y / 100;
		float _width =  referencedView.getWidth() * width / 100;
		float _height = referencedView.getHeight() * height / 100;
		
		return new RectF(_x, _y, _x + _width, _y + _height);
	}
	
	public void convertToPercent(int width, int height)
	{
		// Example: x=200 against a width of 800 becomes 25. A zero width or height gives Infinity
		// or NaN.
		this.x = this.x * 100 / width;
		this.y = this.y * 100 / height;
		this.width = this.width * 100 / width;
		this.height = this.height * 100 / height;
	}
	
	public Object getFieldValue(int fieldIndex)
	{
		// return null if no value in field value
		if(fieldValues.containsKey(fieldIndex))
		{
			return fieldValues.get(fieldIndex);
		}
		return null;
	}
	
	// private functions
	private void addFieldValue(int fieldIndex, Object value)
	{
		fieldValues.put(fieldIndex, value);
	}
	
	private void initializeData()
	{
		fieldValues = new HashMap<Integer, Object>();
	}
}
