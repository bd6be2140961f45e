/*
 * Copies a video's audio without re-encoding: MediaExtractor reads the first audio track's
 * samples, and MediaMuxer writes them into an MPEG-4 file with their times and flags unchanged.
 * The file is written at the temporary path and renamed to the output path only after the muxer
 * has stopped, so the output path only ever receives a finished file.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioExtractor {

    private AudioExtractor() {
    }

    /**
     * Copies the video's first audio track into an MP4 audio file: written at tmp, then moved to
     * out. False when the video has no audio track or cannot be read.
     */
    public static boolean extract(String src, String out, String tmp) {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            int track = -1;
            // The first match wins: with a video track at 0 and audio at 1, track becomes 1; if no
            // MIME type starts with audio/, it stays -1.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            if (track < 0) {
                return false;
            }
            extractor.selectTrack(track);
            // The muxer's track has to be added before start, and samples can be written only
            // after it.
            muxer = new MediaMuxer(tmp, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(extractor.getTrackFormat(track));
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // readSampleData returns -1 once the selected track is exhausted, which ends the loop;
            // each sample has to fit the 65536-byte buffer.
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                info.offset = 0;
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            muxer.stop();
            return new File(tmp).renameTo(new File(out));
        } catch (IOException | RuntimeException e) {
            Log.w("AudioExtractor", "cannot extract the sound of " + src, e);
            return false;
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
