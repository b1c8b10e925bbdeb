/*
 * Plain data holder for one bicycle point: its id, coordinates, name, address and three integer
 * counts.
 */
package com.alex.e.bean.life;

public class BicyclePoint {
	public int id;
	public float lat, lng;
	public String name;
	public String address;
	public int capacity;
	public int availBike;
	public int availVacancy;
}
