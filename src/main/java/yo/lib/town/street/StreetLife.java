/*
 * Builds the street model from the given roads and intersections, then tracks the doorway
 * locations, men and cars that live on it while it is attached to a display container. The
 * constructor sorts the roads into streets and avenues and links each intersection to its street
 * and avenue by index. attach and detach bracket the period the container is set; detach disposes
 * the men and cars and empties the location registry. Road locations are registered by id through
 * addLocation, and doorways among them feed randomizeDoorway.
 */
package yo.lib.town.street;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rs.lib.D;
import rs.lib.Projector2d;
import rs.lib.pixi.DisplayObjectContainer;

import yo.lib.stage.landscape.Landscape;
import yo.lib.town.car.Car;
import yo.lib.town.car.CarStreet;
import yo.lib.town.car.ClassicCarFactory;
import yo.lib.town.man.Man;
import yo.lib.town.man.ManStreetRouter;

public class StreetLife {
	public Landscape landscape;
	public ArrayList<Street> streets = new ArrayList();
	public List roads;
	public List<Integer> carStreetIndices;
	public List<Integer> manStreetIndices;
	public List intersections;
	public ArrayList<Avenue> avenues = new ArrayList();
	public ClassicCarFactory carFactory;
	public ArrayList men = new ArrayList();
	public ArrayList cars = new ArrayList();
	public int countryTrafficSide = 2;
	public Projector2d projector;
	public boolean avenueEntranceEnabled = false;
	/**
	 * Location id to RoadLocation, filled by addLocation and read by getLocation; a second
	 * location with the same id replaces the first here, though a doorway is still appended to
	 * myDoorwayLocations each time.
	 */
	private HashMap myTargetMap = new HashMap();
	public ManStreetRouter manRouter;
	private ArrayList<DoorwayLocation> myDoorwayLocations = new ArrayList();
	private DisplayObjectContainer myContainer;

	public StreetLife (Landscape landscape, Road[] roads, Intersection[] intersections)
	{
		this.landscape = landscape;
		this.roads = Arrays.asList(roads);
		this.intersections = Arrays.asList(intersections);
		// init runs first, so the streets, avenues and intersection links are filled before the
		// router is constructed with this.
		init();
		manRouter = new ManStreetRouter(this);
	}

	private void init()
	{
		int i, n = roads.size();
		for (i = 0; i < n; i++) {
			Road road = (Road)roads.get(i);
			road.init(this);
			if (road instanceof Street)
			{
				Street street = (Street)road;
				streets.add(street);
				// Ids are numbered per kind by position in its own list, so with roads [Street,
				// Avenue, Street] the ids are street-0, avenue-0 and street-1.
				road.id = "street-" + (streets.size() - 1);
				if(road instanceof CarStreet)
				{
					CarStreet carStreet = (CarStreet)road;
					int ii, nn = carStreet.lanes.length;
					for (ii = 0; ii < nn; ii++)
					{
						// Each lane of a car street gets a back reference to its street.
						carStreet.lanes[ii].street = street;
					}
				}
			}
			else if (road instanceof Avenue)
			{
				Avenue avenue = (Avenue)road;
				avenues.add(avenue);
				road.id = "avenue-" + (avenues.size() - 1);
			}
		}

		n = intersections.size();
		for (i = 0; i < n; i++)
		{
			Intersection intersection = (Intersection)intersections.get(i);
			// streetIndex and avenueIndex are positions in streets and avenues, which only reach
			// full size after the first loop, hence this second pass; an index out of range throws
			// IndexOutOfBoundsException.
			Street street = streets.get(intersection.streetIndex);
			Avenue avenue = avenues.get(intersection.avenueIndex);
			street.intersections.add(intersection);
			avenue.intersections.add(intersection);
			intersection.street = street;
			intersection.avenue =avenue;
		}
	}


	/**
	 * Attaches StreetLife to a DisplayObjectContainer.
	 * Logs an error if the attach state does not change as expected.
	 * @param dob
	 * 			DisplayObjectContainer StreetLife will attach its display objects to
	 */
	public void attach(DisplayObjectContainer dob)
	{
		// Logs when the container's set state would not change: attaching while already attached,
		// or passing null while detached; attaching to a non-null dob from null gives 0 against 1
		// and is silent.
		if(((myContainer != null) ? 1 : 0) == ((dob == null) ? 0 : 1))
			D.severe("StreetLife.attach(), myContainer=" + myContainer + ", dob=" + dob);
		myContainer = dob;
	}
	
	public void detach()
	{
		if(myContainer == null)
			D.severe("StreetLife.detach(), myContainer is null");
		myTargetMap.clear();
		myDoorwayLocations.clear();
		int i, n = men.size();
		// Always takes the last element, so it relies on dispose removing the man from men; the
		// size check below logs if any are left.
		for(i = 0; i < n; i++) 
			((Man)men.get(men.size() - 1)).dispose();
		if(men.size() != 0)
			D.severe("StreetLife.detach(), men.length != 0");
		n = cars.size();
		for(i = 0; i < n; i++) 
			((Car)cars.get(cars.size() - 1)).dispose();
		myContainer = null;
	}
	
	public DisplayObjectContainer getContainer()
	{
		return myContainer;
	}
	
	// returns null if no street at the z
	public Street findStreetForZ(float z)
	{
		Road road;
		
		int i, n = roads.size();
		for(i = 0; i < n; i++)
		{
			road = (Road)roads.get(i);
			if(road instanceof Street == false)
				continue;
			Street street = (Street)road;
			// Bounds are inclusive with z1 as the upper and z2 as the lower value, and the first
			// matching street in roads order wins.
			if(z <= street.z1 && z >= street.z2)
			{
				return street;
			}
		}
		return null;
	}	
	
	public void addLocation(RoadLocation roadLocation)
	{
		myTargetMap.put(roadLocation.id, roadLocation);
		if(roadLocation instanceof DoorwayLocation)
			myDoorwayLocations.add((DoorwayLocation)roadLocation);
	}
		
	private RoadLocation getLocation(String id)
	{
		return (RoadLocation)myTargetMap.get(id);
	}
	
	public ArrayList<DoorwayLocation> getDoorwayLocations()
	{
		return myDoorwayLocations;
	}
	
	public DoorwayLocation randomizeDoorway()
	{
		return randomizeDoorway(null);
	}
	
	public DoorwayLocation randomizeDoorway(DoorwayLocation excluded)
	{
		// Picks an index in 0..size-1; with no doorways registered, get(0) throws
		// IndexOutOfBoundsException.
		int i = (int)(myDoorwayLocations.size() * Math.random());
		DoorwayLocation res = myDoorwayLocations.get(i);
		// Steps on to the next doorway, wrapping to 0, so excluded is only avoided when it
		// appears once in the list.
		if(res == excluded)
			i = (i + 1) % myDoorwayLocations.size();
		return myDoorwayLocations.get(i);
	}
	
}
