/*
 * Holds the HomeInfo column list named sort_infos.
 */
package com.alex.e.bean.home;

import java.util.List;

public class HomeSubscribeConfig {
    public List<HomeInfo> sort_infos;
}
