/*
 * Describes one drum loop with display metadata, the tick counts of the loop and of a beat, and
 * three patterns. The metadata is a title, style, recommended kit, tempo and time string. Each
 * pattern is a TreeMap from an integer key to a list of strings, so iterating it yields keys in
 * ascending order. The constructor and setters store the maps passed in by reference, and the
 * getters hand back those same maps, so an edit made on either side is seen by the other.
 */
package com.jallerel.dp.models;

import java.util.List;
import java.util.TreeMap;

public class Drumloop
{
    private String title;
    private String style;
    private String recommendedKit;
    /**
     * The list screen shows this value after the label BPM.
     */
    private int recommendedRPM;
    /**
     * The list screen shows this value after the label Time.
     */
    private String time;
    /**
     * Nothing here ties ticksInLoop to ticksInBeat or checks either for zero or negative values.
     */
    private int ticksInLoop;
    private int ticksInBeat;
    
    private TreeMap<Integer, List<String>> mainLoop;
    private TreeMap<Integer, List<String>> drumRoll1;
    private TreeMap<Integer, List<String>> drumRoll2;

    /**
     * No argument is checked for null, so a null pattern map is stored as is.
     */
    public Drumloop(String title, String style, String recommendedKit, int recommendedRPM, String time, int ticksInLoop, int ticksInBeat,
                    TreeMap<Integer, List<String>> mainLoop, TreeMap<Integer, List<String>> drumRoll1, TreeMap<Integer, List<String>> drumRoll2)
    {
        this.title = title;
        this.style = style;
        this.recommendedKit = recommendedKit;
        this.recommendedRPM = recommendedRPM;
        this.time = time;
        this.ticksInLoop = ticksInLoop;
        this.ticksInBeat = ticksInBeat;

        this.mainLoop = mainLoop;
        this.drumRoll1 = drumRoll1;
        this.drumRoll2 = drumRoll2;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getStyle()
    {
        return style;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public String getRecommendedKit()
    {
        return recommendedKit;
    }

    public void setRecommendedKit(String recommendedKit)
    {
        this.recommendedKit = recommendedKit;
    }

    public int getRecommendedRPM()
    {
        return recommendedRPM;
    }

    public void setRecommendedRPM(int recommendedRPM)
    {
        this.recommendedRPM = recommendedRPM;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public int getTicksInLoop()
    {
        return ticksInLoop;
    }

    public void setTicksInLoop(int ticksInLoop)
    {
        this.ticksInLoop = ticksInLoop;
    }

    public int getTicksInBeat()
    {
        return ticksInBeat;
    }

    public void setTicksInBeat(int ticksInBeat)
    {
        this.ticksInBeat = ticksInBeat;
    }

    public TreeMap<Integer, List<String>> getMainLoop()
    {
        return this.mainLoop;
    }

    public void setMainLoop(TreeMap<Integer, List<String>> mainLoop)
    {
        this.mainLoop = mainLoop;
    }

    public TreeMap<Integer, List<String>> getDrumRoll1()
    {
        return this.drumRoll1;
    }

    public void setDrumRoll1(TreeMap<Integer, List<String>> drumRoll1)
    {
        this.drumRoll1 = drumRoll1;
    }

    public TreeMap<Integer, List<String>> getDrumRoll2()
    {
        return this.drumRoll2;
    }

    public void setDrumRoll2(TreeMap<Integer, List<String>> drumRoll2)
    {
        this.drumRoll2 = drumRoll2;
    }
}
