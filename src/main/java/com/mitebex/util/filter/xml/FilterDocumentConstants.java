/*
 * Holds the element and attribute names, value ranges and numeric codes for filter XML documents,
 * together with static helpers that convert between these names and codes. Time units are coded
 * from MILLISECONDS 0 up to YEAR 6, and that order is what the limit checks in the two-argument
 * mapUnit overloads compare against. Days of the week and months each have a pair of lookups, one
 * from name to code and one back. toMillis converts a count in second, minute, hour or day units
 * to milliseconds using the conversion constants. The class keeps no state; the mutable match-type
 * fields are the only non-constant members.
 */
package com.mitebex.util.filter.xml;

/**
 * This class makes constants available for filter documents.
 */
public final class FilterDocumentConstants
{
    /**
     * The document root is "filters" and carries a version attribute.
     */
    public static final String ELEMENT_ROOT = "filters";
    public static final String ELEMENT_ROOT_ATTRIBUTE_VERSION = "version";
    /**
     * These two attribute names are shared by suppression and start, so renaming either one
     * changes both elements.
     */
    public static final String DURATION = "duration";
    public static final String UNIT = "unit";


    /******************** less next level ***********************/
    public static final String ELEMENT_FILTER = "filter";

    /******************* ATTRIBUTES ********************/

    public static final String ELEMENT_FILTER_ATTRIBUTE_ID = "";
    
    public static final String ELEMENT_FILTER_ATTRIBUTE_ORDER = "order";
    
    public static final String ELEMENT_FILTER_ATTRIBUTE_TYPE = "type";
    /**
     * A filter's type attribute takes "+" or "-".
     */
    public static final String ELEMENT_FILTER_ATTRIBUTE_TYPE_VALUE_POSITIVE = "+";
    public static final String ELEMENT_FILTER_ATTRIBUTE_TYPE_VALUE_NEGATIVE = "-";

    public static final String ELEMENT_FILTER_ATTRIBUTE_ACTIVE = "active";
    
    /******************** sub elements *****************/

    /********** OPTIONAL - ONLY ONE **********/
    public static final String ELEMENT_SUPPRESSION = "suppression";

    /********* SUPPRESSION - ELEMENT_SUPPRESSION ATTRS *********/
    public static final String ELEMENT_SUPPRESSION_ATTRIBUTE_DURATION = DURATION;
    public static final String ELEMENT_SUPPRESSION_ATTRIBUTE_UNIT = UNIT;

    /*************** REQUIRED - ONLY ONE ***************/
    public static final String ELEMENT_PREDICATES = "predicates";

    /************ SUB ELEMENT OF PREDICATES ***********/
    public static final String ELEMENT_PREDICATE = "predicate";

    /********* PREDICATE - ELEMENT_PREDICATE ATTRS ********/
    public static final String ELEMENT_PREDICATE_ATTRIBUTE_NAME = "name";

    /* THIS IS OPTIONAL */
    public static final String ELEMENT_TIMEFRAMES = "timeframes";
    
    public static final String ELEMENT_TIMEFRAME = "timeframe";

    /******** TIMEFRAME - ELEMENT_TIMEFRAME ATTRS ********/
    public static final String ELEMENT_TIMEFRAME_ATTRIBUTE_NAME = "name";

    /************* START ***************/
    public static final String ELEMENT_START = "start";

    /************ ELEMENT_START ATTRS **************/
    public static final String ELEMENT_START_ATTRIBUTE_DURATION = DURATION;
    /**
     * A start duration has 0 as its lowest value.
     */
    public static final int ELEMENT_START_ATTRIBUTE_DURATION_VALUE_MIN = 0;
    public static final String ELEMENT_START_ATTRIBUTE_UNIT = UNIT;

    /************* GENERIC UNIT ***************/
    public static final String ELEMENT_HOUR = "hour";
    /**
     * Hour bounds are 0 to 23; minute and second below use 0 to 59.
     */
    public static final int ELEMENT_HOUR_VALUE_MIN = 0;
    public static final int ELEMENT_HOUR_VALUE_MAX = 23;

    public static final String ELEMENT_MINUTE = "minute";
    public static final int ELEMENT_MINUTE_VALUE_MIN = 0;
    public static final int ELEMENT_MINUTE_VALUE_MAX = 59;

    public static final String ELEMENT_SECOND = "second";
    public static final int ELEMENT_SECOND_VALUE_MIN = 0;
    public static final int ELEMENT_SECOND_VALUE_MAX = 59;

    public static final String ELEMENT_DAY = "day";
    /**
     * This is a day of the month, 1 to 31, and is separate from the day-of-week codes further
     * down.
     */
    public static final int ELEMENT_DAY_VALUE_MIN = 1;
    public static final int ELEMENT_DAY_VALUE_MAX = 31;

    public static final String ELEMENT_DAY_VALUE_SUNDAY = "Sunday";
    public static final String ELEMENT_DAY_VALUE_MONDAY = "Monday";
    public static final String ELEMENT_DAY_VALUE_TUESDAY = "Tuesday";
    public static final String ELEMENT_DAY_VALUE_WEDNESDAY = "Wednesday";
    public static final String ELEMENT_DAY_VALUE_THURSDAY = "Thursday";
    public static final String ELEMENT_DAY_VALUE_FRIDAY = "Friday";
    public static final String ELEMENT_DAY_VALUE_SATURDAY = "Saturday";

    /**
     * Day-of-week codes run from Sunday 0 to Saturday 6. mapDOW converts between them and the day
     * names above.
     */
    public static final int SUNDAY = 0;
    public static final int MONDAY= 1;
    public static final int TUESDAY= 2;
    public static final int WEDNESDAY= 3;
    public static final int THURSDAY= 4;
    public static final int FRIDAY= 5;
    public static final int SATURDAY= 6;

    public static final String ELEMENT_MONTH = "month";
    public static final int ELEMENT_MONTH_VALUE_MIN = 1;
    public static final int ELEMENT_MONTH_VALUE_MAX = 12;

    public static final String ELEMENT_YEAR = "year";
    public static final int ELEMENT_YEAR_VALUE_MIN = 0;
    public static final int ELEMENT_YEAR_VALUE_MAX = 9999;

    /*************** GENERIC UNIT ***********************/
    public static final int MILLISECONDS = 0;
    /**
     * Unit codes increase from the smallest unit to the largest. The limit checks in mapUnit
     * compare these numbers, so reordering them would change which units pass.
     */
    public static final int SECOND = 1;
    public static final int MINUTE = 2;
    public static final int HOUR = 3;
    public static final int DAY = 4;
    public static final int MONTH = 5;
    public static final int YEAR = 6;

    /*************** MILISECONDS TO ***********************/
    public static final long SECOND_TO_MILLIS = 1000l;
    /**
     * These work out to 60,000 ms a minute, 3,600,000 ms an hour and 86,400,000 ms a day. There is
     * no month or year constant because those lengths vary.
     */
    public static final long MINUTE_TO_MILLIS = SECOND_TO_MILLIS * 60l;
    public static final long HOUR_TO_MILLIS = MINUTE_TO_MILLIS * 60l;
    public static final long DAY_TO_MILLIS = HOUR_TO_MILLIS * 24l;

    /**************** DATE SPECIFIC CONSTANTS *******************/
    public static final int JANUARY = 1;
    /**
     * Month codes run from 1 to 12, unlike the day-of-week codes, which start at 0.
     */
    public static final int FEBRUARY = 2;
    public static final int MARCH = 3;
    public static final int APRIL = 4;
    public static final int MAY = 5;
    public static final int JUNE = 6;
    public static final int JULY = 7;
    public static final int AUGUST = 8;
    public static final int SEPTEMBER = 9;
    public static final int OCTOBER = 10;
    public static final int NOVEMBER = 11;
    public static final int DECEMBER = 12;

    /*************** MONTHS *******************/
    public static final String ELEMENT_MONTH_VALUE_JAN = "January";
    public static final String ELEMENT_MONTH_VALUE_FEB = "February";
    public static final String ELEMENT_MONTH_VALUE_MAR = "March";
    public static final String ELEMENT_MONTH_VALUE_APR = "April";
    public static final String ELEMENT_MONTH_VALUE_MAY = "May";
    public static final String ELEMENT_MONTH_VALUE_JUN = "June";
    public static final String ELEMENT_MONTH_VALUE_JUL = "July";
    public static final String ELEMENT_MONTH_VALUE_AUG = "August";
    public static final String ELEMENT_MONTH_VALUE_SEP = "September";
    public static final String ELEMENT_MONTH_VALUE_OCT = "October";
    public static final String ELEMENT_MONTH_VALUE_NOV = "November";
    public static final String ELEMENT_MONTH_VALUE_DEC = "December";

    /**************** PREDICATE MATCH TYPES ******************/
    public static final String PREDICATE_MATCH_TYPE = "type";
    /**
     * These are the numeric match-type codes, 0 to 5, for a predicate's type attribute.
     */
    public static int regex = 0;
    public static int exactMatch = 1;
    public static int beginWith = 2;
    public static int endWith = 3;
    public static int contains = 4;
    public static int matchAll = 5;

    /**
     * Maps month constant to string representation.
     *
     * @param  month  A month constant from JANUARY (1) to DECEMBER (12).
     *
     * @return  Name of supplied month
     */
    public static String mapMonth(int month)
    {
        String name = "";
        
        // Example: mapMonth(3) returns "March". Any value outside 1 to 12 takes the default
        // branch.
        switch(month)
        {
            case JANUARY:
                name = ELEMENT_MONTH_VALUE_JAN;
                break;
            case FEBRUARY:
                name = ELEMENT_MONTH_VALUE_FEB;
                break;
            case MARCH:
                name = ELEMENT_MONTH_VALUE_MAR;
                break;
            case APRIL:
                name = ELEMENT_MONTH_VALUE_APR;
                break;
            case MAY:
                name = ELEMENT_MONTH_VALUE_MAY;
                break;
            case JUNE:
                name = ELEMENT_MONTH_VALUE_JUN;
                break;
            case JULY:
                name = ELEMENT_MONTH_VALUE_JUL;
                break;
            case AUGUST:
                name = ELEMENT_MONTH_VALUE_AUG;
                break;
            case SEPTEMBER:
                name = ELEMENT_MONTH_VALUE_SEP;
                break;
            case OCTOBER:
                name = ELEMENT_MONTH_VALUE_OCT;
                break;
            case NOVEMBER:
                name = ELEMENT_MONTH_VALUE_NOV;
                break;
            case DECEMBER:
                name = ELEMENT_MONTH_VALUE_DEC;
                break;
            default:
                name = decryptString("");
        }

        return name;
    }

    public static int mapUnit(String unit)
    {
        int units = -1;

        // A null unit returns -1, as does any name not listed, including "milliseconds". The match
        // ignores case, so "Hour" gives HOUR (3). The names all differ, so at most one test
        // matches.
        if(unit != null)
        {
            if(unit.equalsIgnoreCase(ELEMENT_HOUR))
            {
                units = HOUR;
            }
            if(unit.equalsIgnoreCase(ELEMENT_MINUTE))
            {
                units = MINUTE;
            }
            if(unit.equalsIgnoreCase(ELEMENT_SECOND))
            {
                units = SECOND;
            }
            if(unit.equalsIgnoreCase(ELEMENT_DAY))
            {
                units = DAY;
            }
            if(unit.equalsIgnoreCase(ELEMENT_MONTH))
            {
                units = MONTH;
            }
            if(unit.equalsIgnoreCase(ELEMENT_YEAR))
            {
                units = YEAR;
            }
        }

        return units;
    }

    public static int mapUnitMinimum()
    {
        // SECOND (1) through YEAR (6) is the range of codes that mapUnit(int) can name.
        return(SECOND);
    }

    public static int mapUnitMaximum()
    {
        return(YEAR);
    }

    public static String mapUnit(int unit)
    {
        String s = null;

        // Codes outside SECOND to YEAR, MILLISECONDS included, match no case and return null.
        switch(unit)
        {
            case SECOND:
                s = ELEMENT_SECOND;
                break;
            case MINUTE:
                s = ELEMENT_MINUTE;
                break;
            case HOUR:
                s = ELEMENT_HOUR;
                break;
            case DAY:
                s = ELEMENT_DAY;
                break;
            case MONTH:
                s = ELEMENT_MONTH;
                break;
            case YEAR:
                s = ELEMENT_YEAR;
                break;                
        }

        return(s);
    }

    public static String mapUnit(int unit, int fmtDebug)
    {
        String s = null;
        
        // Only units at or below fmtDebug are named. For example, mapUnit(MINUTE, HOUR) returns
        // "minute", while mapUnit(DAY, HOUR) returns null because 4 > 3.
        if(unit <= fmtDebug)
        {
            s = mapUnit(unit);
        }
        
        return(s);
    }

    public static int mapUnit(String unit, int fmtDebug)
    {
        int units = mapUnit(unit);
        // Example: "day" with fmtDebug HOUR gives 4 > 3, which becomes -1. An unknown name already
        // yields -1 and stays -1 for any limit of 0 or more.
        if(units > fmtDebug)
        {
            units = -1;
        }
        
        return(units);
    }

    public static int mapDOW(String DOW)
    {
        int day = -1;

        // A null argument becomes a non-null string so the equalsIgnoreCase calls below can run.
        // It then matches no day and returns -1.
        if(DOW == null)
        {
            DOW = "";
        }
        // Day names match regardless of case, so "friday" gives FRIDAY (5). Any other text returns
        // -1.
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_SUNDAY))
        {
            day = SUNDAY;
        }
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_MONDAY))
        {
            day = MONDAY;
        }
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_TUESDAY))
        {
            day = TUESDAY;
        }
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_WEDNESDAY))
        {
            day = WEDNESDAY;
        }
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_THURSDAY))
        {
            day = THURSDAY;
        }
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_FRIDAY))
        {
            day = FRIDAY;
        }
        if(DOW.equalsIgnoreCase(ELEMENT_DAY_VALUE_SATURDAY))
        {
            day = SATURDAY;
        }

        return(day);
    }

    public static String mapDOW(int day)
    {
        String s = null;
        
        // Codes 0 to 6 map to day names; every other code takes the default branch.
        switch(day)
        {        
            case SUNDAY:
                s = ELEMENT_DAY_VALUE_SUNDAY;
                break;
            case MONDAY:
                s = ELEMENT_DAY_VALUE_MONDAY;
                break;
            case TUESDAY:
                s = ELEMENT_DAY_VALUE_TUESDAY;
                break;
            case WEDNESDAY:
                s = ELEMENT_DAY_VALUE_WEDNESDAY;
                break;
            case THURSDAY:
                s = ELEMENT_DAY_VALUE_THURSDAY;
                break;
            case FRIDAY:
                s = ELEMENT_DAY_VALUE_FRIDAY;
                break;
            case SATURDAY:
                s = ELEMENT_DAY_VALUE_SATURDAY;
                break;
            default:
                s = decryptString("");
        }
        
        return(s);
    }

    public static long toMillis(long duration, int unit)
    {
        long ret = duration;

        // Example: toMillis(2, HOUR) = 2 × 3,600,000 = 7,200,000. MILLISECONDS, MONTH, YEAR and
        // unknown codes return the duration unchanged. Products beyond Long.MAX_VALUE wrap around,
        // which for days means durations above about 1.07 × 10^11.
        switch(unit)
        {        
            case SECOND:
                ret = duration * SECOND_TO_MILLIS;
                break;
            case MINUTE:
                ret = duration * MINUTE_TO_MILLIS;
                break;
            case HOUR:
                ret = duration * HOUR_TO_MILLIS;
                break;
            case DAY:
                ret = duration * DAY_TO_MILLIS;
                break;
        }

        return(ret);
    }

    /*
     * Decodes an obfuscated string literal by XOR-ing each character
     * with a repeating five-value key.
     */
    private static String decryptString(String encoded)
    {
        // The routine works on a copy of the characters, so the argument is never changed.
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int index = 0;

        do
        {
            char key;

            // This follows the same position-modulo-5 scheme as the helper in Version but with
            // different key values, so text from one helper does not decode with the other.
            switch(index % 5)
            {
                case 0:
                    key = (char)101;
                    break;
                case 1:
                    key = (char)118;
                    break;
                case 2:
                    key = (char)41;
                    break;
                case 3:
                    key = (char)37;
                    break;
                default:
                    key = (char)48;
                    break;
            }

            // Applying the same key again would restore each original character.
            chars[index] = (char)(chars[index] ^ key);
            ++index;
        }
        while(index < length);
        
        return(new String(chars));
    }
}
