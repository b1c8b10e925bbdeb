/*
 * Holds the title categories plus items nested in two integer-keyed maps, each ending in a list of
 * LifeItem.
 */
package com.alex.e.bean.life;

import java.util.List;
import java.util.Map;

public class LifeData {

	public LifeTitle titles;
	public Map<Integer,Map<Integer,List<LifeItem>>> infos;
}
