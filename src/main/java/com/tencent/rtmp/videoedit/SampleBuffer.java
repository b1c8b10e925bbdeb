package com.tencent.rtmp.videoedit;

import android.annotation.TargetApi;
import android.media.MediaCodec.BufferInfo;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * A media frame: its data buffer, buffer info and format details.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class SampleBuffer {
    private int trackId;
    private int bufferIndex;
    private String label;
    /**
     * Starts as a fresh BufferInfo with zero fields. The three-argument constructor replaces it
     * with the caller's object, so the setters then write into that shared instance.
     */
    private BufferInfo information = new BufferInfo();
    private ByteBuffer buffer;
    private int rotation;
    private int fps;
    private int sampleRate;
    private int channelCount;
    private int audioBitRate;
    private int width;
    /**
     * Format fields are plain values and are never derived from the buffer. They stay 0 until set.
     */
    private int height;

    /**
     * Instantiates a new frame.
     */
    public SampleBuffer() {
    }

    /**
     * Instantiates a new frame.
     *
     * @param label       the description
     * @param byteBuffer  the byte buffer
     * @param information the buffer information
     */
    public SampleBuffer(String label, ByteBuffer byteBuffer, BufferInfo information) {
        this.label = label;
        buffer = byteBuffer;
        this.information = information;
    }

    /**
     * Instantiates a new frame.
     *
     * @param byteBuffer           the byte buffer
     * @param size                 the sample size
     * @param presentationTimeUs   the timestamp
     * @param idx                  the buffer index
     * @param flags                the flags
     */
    public SampleBuffer(ByteBuffer byteBuffer, int size, long presentationTimeUs, int idx, int flags) {
        // trackId is reset to 0 and the BufferInfo offset keeps its default of 0. Only the size,
        // timestamp and flags are filled.
        buffer = byteBuffer;
        trackId = 0;
        information.flags = flags;
        information.presentationTimeUs = presentationTimeUs;
        bufferIndex = idx;
        information.size = size;
    }

    /**
     * Gets buffer.
     *
     * @return the buffer
     */
    public final ByteBuffer getBuffer() {
        // Returns the stored buffer itself. Reads through it move the position that toString later
        // reports as remaining.
        return buffer;
    }

    /**
     * Sets track id.
     *
     * @param trackId the track id
     */
    public final void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    /**
     * Sets timestamp.
     *
     * @param timestamp the timestamp
     */
    public final void setPresentationTimeUs(long timestamp) {
        information.presentationTimeUs = timestamp;
    }

    /**
     * Sets byte buffer.
     *
     * @param byteBuffer the byte buffer
     */
    public final void setBuffer(ByteBuffer byteBuffer) {
        buffer = byteBuffer;
    }

    /**
     * Gets buffer index.
     *
     * @return the buffer index
     */
    public final int getBufferIndex() {
        return bufferIndex;
    }

    /**
     * Sets flags.
     *
     * @param flags the flags
     */
    public final void setFlags(int flags) {
        information.flags = flags;
    }

    /**
     * Gets timestamp.
     *
     * @return the timestamp
     */
    public final long getPresentationTimeUs() {
        return information.presentationTimeUs;
    }

    /**
     * Sets sample size.
     *
     * @param sampleSize the sample size
     */
    public final void setSize(int sampleSize) {
        information.size = sampleSize;
    }

    /**
     * Gets flags.
     *
     * @return the flags
     */
    public final int getFlags() {
        return information.flags;
    }

    /**
     * Sets rotation.
     *
     * @param rotation the rotation
     */
    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /**
     * Gets sample size.
     *
     * @return the sample size
     */
    public final int getSize() {
        return information.size;
    }

    /**
     * Sets fps.
     *
     * @param fps the fps
     */
    public final void setFps(int fps) {
        this.fps = fps;
    }

    /**
     * Gets rotation.
     *
     * @return the rotation
     */
    public final int getRotation() {
        return rotation;
    }

    /**
     * Sets sample rate.
     *
     * @param sampleRate the sample rate
     */
    public final void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * Gets fps.
     *
     * @return the fps
     */
    public final int getFps() {
        return fps;
    }

    /**
     * Sets audio channel count.
     *
     * @param channelCount the channel count
     */
    public final void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    /**
     * Gets sample rate.
     *
     * @return the sample rate
     */
    public final int getSampleRate() {
        return sampleRate;
    }

    /**
     * Sets audio bit rate.
     *
     * @param bitRate the bit rate
     */
    public final void setAudioBitRate(int bitRate) {
        audioBitRate = bitRate;
    }

    /**
     * Gets audio channel count.
     *
     * @return the channel count
     */
    public final int getChannelCount() {
        return channelCount;
    }

    /**
     * Sets width.
     *
     * @param width the width
     */
    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Gets audio bit rate.
     *
     * @return the audio bit rate
     */
    public final int getAudioBitRate() {
        return audioBitRate;
    }

    /**
     * Sets height.
     *
     * @param height the height
     */
    public final void setHeight(int height) {
        this.height = height;
    }

    /**
     * Gets width.
     *
     * @return the width
     */
    public final int getWidth() {
        return width;
    }

    /**
     * Gets height.
     *
     * @return the height
     */
    public final int getHeight() {
        return height;
    }

    /**
     * Gets buffer information.
     *
     * @return the buffer information
     */
    public final BufferInfo getInfo() {
        // Returns the live BufferInfo. Changes made through it show up in getSize, getFlags and
        // getPresentationTimeUs.
        return information;
    }

    @Override
    public final String toString() {
        // label is not part of the text.
        String text = "Frame{trackId=" + this.trackId + ", bufferIndex=" + this.bufferIndex + ", rotation=" + this.rotation + ", fps=" + this.fps + ", sampleRate=" + this.sampleRate + ", channelCount=" + this.channelCount + ", audioBitRate=" + this.audioBitRate + ", width=" + this.width + ", height=" + this.height;
        StringBuilder text2 = new StringBuilder(text);
        if (this.buffer != null) {
            // remaining depends on the buffer's current position and limit, so it shrinks after
            // the data has been read.
            text2.append(", byteBuffer.remining=" + this.buffer.remaining());
        }

        return text2.append(", bufferInfo.size=" + this.information.size + ", bufferInfo.pts=" + this.information.presentationTimeUs + ", bufferInfo.offset=" + this.information.offset + ", bufferInfo.flag=" + this.information.flags + "}").toString();
    }
}
