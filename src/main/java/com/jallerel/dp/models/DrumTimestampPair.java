/*
 * Holds one drum hit as a plain mutable record: which drum, how long after the start it happens,
 * and a volume ratio.
 */
package com.jallerel.dp.models;

public class DrumTimestampPair
{
    private String drum;
    private long timestampFromStart;
    /**
     * No range is enforced on the ratio here; whatever the caller passes is stored.
     */
    private float volumeRatio;

    public DrumTimestampPair(String drum, long timestampFromStart, float volumeRatio)
    {
        this.drum = drum;
        this.timestampFromStart = timestampFromStart;
        this.volumeRatio = volumeRatio;
    }

    public String getDrum()
    {
        return this.drum;
    }

    public void setDrum(String drum)
    {
        this.drum = drum;
    }

    public long getTimestampFromStart()
    {
        return timestampFromStart;
    }

    public void setTimestampFromStart(long timestampFromStart)
    {
        this.timestampFromStart = timestampFromStart;
    }

    public float getVolumeRatio()
    {
        return this.volumeRatio;
    }

    public void setVolumeRatio(float volumeRatio)
    {
        this.volumeRatio = volumeRatio;
    }
}
