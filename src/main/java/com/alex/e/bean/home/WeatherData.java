/*
 * Carries weather data for one place: area, date, week and lunar strings plus one TodayWeatherBean
 * and one TomorrowWeatherBean. The outer class only stores references to the two nested beans,
 * which each hold their own temperature, icon URL and text fields, and every member is a plain
 * getter or setter with no validation.
 */
package com.alex.e.bean.home;

public class WeatherData {

    /**
     * area : 云浮 date : 2018-11-10 week : 周六 lunar : 十月十九
     * today_weather : {"temp":"21～26℃","image_url":"...","text":"东北风","code":"22","aqi":"轻微污染"}
     * tomorrow_weather : {"image_url":"...","temp_desc":"16°～25°","text":"西风","code":"28"}
     */

    private String             area;
    /**
     * Kept as text in the form shown in the sample above, with no date type or parsing applied
     * here.
     */
    private String             date;
    private String             week;
    private String             lunar;
    /**
     * Null until setToday_weather is called, so callers reading temp or aqi through it must check
     * for null first.
     */
    private TodayWeatherBean    today_weather;
    private TomorrowWeatherBean tomorrow_weather;

    public String getArea() {
        return area;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getLunar() {
        return lunar;
    }

    public TodayWeatherBean getToday_weather() {
        return today_weather;
    }

    public TomorrowWeatherBean getTomorrow_weather() {
        return tomorrow_weather;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public void setToday_weather(TodayWeatherBean today_weather) {
        this.today_weather = today_weather;
    }

    public void setTomorrow_weather(TomorrowWeatherBean tomorrow_weather) {
        this.tomorrow_weather = tomorrow_weather;
    }

    /**
     * Today's temperature is a single range string such as 21～26℃, kept as written rather than
     * split into low and high numbers.
     */
    public static class TodayWeatherBean {
        /**
         * temp : 21～26℃ text : 东北风 code : 22 aqi : 轻微污染
         */

        private String temp;
        private String image_url;
        private String text;
        /**
         * Held as a free-text label, as in the sample, so a caller must map it before comparing
         * levels.
         */
        private String aqi;

        public String getTemp() {
            return temp;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getText() {
            return text;
        }

        public String getAqi() {
            return aqi;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setAqi(String aqi) {
            this.aqi = aqi;
        }
    }

    /**
     * Unlike TodayWeatherBean, this class keeps a code field and names its temperature temp_desc,
     * so the two beans cannot be read through the same accessors.
     */
    public static class TomorrowWeatherBean {
        /**
         * temp_desc : 16°～25° text : 西风 code : 28
         */

        private String code;
        private String image_url;
        private String temp_desc;
        private String text;

        /**
         * Returns the code as a String, or null when it was never set.
         */
        public String getCode() {
            return code;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getTemp_desc() {
            return temp_desc;
        }

        public String getText() {
            return text;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        /**
         * The value is stored exactly as given, for example 16°～25°, without checking its format.
         */
        public void setTemp_desc(String temp_desc) {
            this.temp_desc = temp_desc;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
