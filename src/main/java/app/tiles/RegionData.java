/*
 * Data for one map region: name, colours, label, state, and outer and inner rings. The ring
 * getters return a new empty list instead of null, so callers can iterate directly.
 */
package app.tiles;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class RegionData{
	
	public String name;	
	public String fillColor;
	public String strokeColor;
	public String label;
	public String state;
	
	public List<LatLng> outerRing;
	public List<LatLng> innerRings;
		
	public List<LatLng> getInnerRings() {
		if(innerRings==null){
			return new ArrayList<LatLng>();
		}else{
			return innerRings;
		}
	}
	
	public List<LatLng> getOuterRing() {
		if(outerRing==null){
			return new ArrayList<LatLng>();
		}else{
			return outerRing;
		}
	}
		
}
