/*
 * Builds argument arrays, without the program name, for an ffmpeg-style runner: volume, mixing,
 * band-pass denoising, self-concatenation, reversal, resampling, conversion, probing and silence
 * trimming. Every array begins with "-y" so an existing output is overwritten. Several read
 * AudioConfig at call time. The methods that switch on an int return null for unmatched values, so
 * callers must check the result before running it.
 */
package app.util;

import app.config.AudioConfig;

import java.util.ArrayList;
import java.util.List;

public class FfmpegArgs {

	public static String[] volumeCommand(String input, String output, String vol) {
		return new String[]{"-y", "-i", input, "-filter:a", "volume=" + vol, "-ab", AudioConfig.bitRate + "", output};
	}

	/**
	 * type sets how long the amix output lasts: 0 ends with the shorter input, 1 with the first
	 * input, 2 with the longer input, and any other value returns null. Each delay is applied to
	 * both channels, so delayA "500" with volA "0.8" gives "[0:a]adelay=500|500,volume=0.8[a0]".
	 * normalize=0 keeps those volumes unscaled, and -ac 2 forces stereo output.
	 */
	public static String[] mixCommand(String srcA, String srcB, String output, String delayA, String delayB, String volA, String volB, int type) {
		switch (type) {
			case 0:
				return new String[]{"-y", "-i", srcA, "-i", srcB, "-filter_complex",
						"[0:a]adelay=" + delayA + "|" + delayA + ",volume=" + volA + "[a0];[1:a]adelay=" + delayB + "|" + delayB + ",volume=" + volB
								+ "[a1];[a0][a1]amix=inputs=2:duration=shortest:normalize=0[out]", "-map", "[out]", "-ac", "2", "-ab",
						AudioConfig.bitRate + "", "-ar", AudioConfig.sampleRate + "", output};
			case 1:
				return new String[]{"-y", "-i", srcA, "-i", srcB, "-filter_complex",
						"[0:a]adelay=" + delayA + "|" + delayA + ",volume=" + volA + "[a0];[1:a]adelay=" + delayB + "|" + delayB + ",volume=" + volB
								+ "[a1];[a0][a1]amix=inputs=2:duration=first:normalize=0[out]", "-map", "[out]", "-ac", "2", "-ab",
						AudioConfig.bitRate + "", "-ar", AudioConfig.sampleRate + "", output};
			case 2:
				return new String[]{"-y", "-i", srcA, "-i", srcB, "-filter_complex",
						"[0:a]adelay=" + delayA + "|" + delayA + ",volume=" + volA + "[a0];[1:a]adelay=" + delayB + "|" + delayB + ",volume=" + volB
								+ "[a1];[a0][a1]amix=inputs=2:duration=longest:normalize=0[out]", "-map", "[out]", "-ac", "2", "-ab",
						AudioConfig.bitRate + "", "-ar", AudioConfig.sampleRate + "", output};
			default:
				break;
		}

		return null;
	}

	public static String[] bandPassCommand(String input, String output) {
		String[] cmd = null;

		// Only noiseReduceMode 2 (afftdn denoiser) or 3 (anlmdn denoiser) produce a command. Any other
		// value returns null.
		switch (AudioConfig.noiseReduceMode) {

			case 2:
				// The highpass at lowFrequency and the lowpass at highFrequency keep only the band
				// between them before the denoiser runs; with 100 and 3000 the chain reads
				// "highpass=f=100,lowpass=f=3000,afftdn".
				cmd = new String[]{"-y", "-i", input, "-af", "highpass=f=" + AudioConfig.lowFrequency + ",lowpass=f=" + AudioConfig.highFrequency + ",afftdn", output};
				break;

			case 3:
				cmd = new String[]{"-y", "-i", input, "-af", "highpass=f=" + AudioConfig.lowFrequency + ",lowpass=f=" + AudioConfig.highFrequency + ",anlmdn", output};
				break;

			default:
				break;
		}

		return cmd;

	}

	/**
	 * Concatenates input with itself partCount times and writes to output. For example,
	 * inputCount 2 gives three "-i input" pairs and "[0:0][1:0][2:0]concat=n=3:v=0:a=1[out]".
	 */
	public static String[] concatCommand(String input, String output, int inputCount){
		// An inputCount of 0 gives one part, so the input passes through concat with n=1.
		int partCount = inputCount + 1;
		List<String> cmd = new ArrayList<>();
		cmd.add("-y");
		String head = "";
		for(int i = 0; i<partCount; i++){
			cmd.add("-i");
			cmd.add(input);
			String stream = "[" + i + ":0]";
			head += stream;
		}
		cmd.add("-filter_complex");
		cmd.add(head + "concat=n=" + partCount + ":v=0:a=1[out]");
		cmd.add("-map");
		cmd.add("[out]");
		cmd.add(output);
		String[] result = new String[cmd.size()];
		cmd.toArray(result);
		return result;

	}

	public static String[] reverseCommand(String input, String output) {
		// -map 0 keeps every input stream and -c:v copy passes any video or cover stream through
		// unchanged, so only the audio is reversed.
		return new String[]{"-y", "-i", input, "-map", "0", "-c:v", "copy", "-af", "areverse", output};
	}

	public static String[] resampleCommand(String samplerate, String input, String output) {
		return new String[]{"-y", "-i", input, "-ar", samplerate, output};
	}

	public static String[] convertCommand(String input, String output) {
		return new String[]{"-y", "-i", input, output};
	}

	public static String[] probeCommand(String input) {
		// No output path is given, so the run only opens and reads the input.
		return new String[]{"-y", "-i", input};
	}

	/**
	 * Mode 0 trims leading silence. Mode 1 trims trailing silence by reversing, trimming and
	 * reversing back. Mode 2 does both. Mode 3, with stop_periods=-1, also removes silent
	 * stretches inside the audio. All modes use a -60dB peak threshold, only modes 2 and 3 set the
	 * bit rate, and other values return null.
	 */
	public static String[] silenceRemoveCommand(String input, String output, int mode) {
		switch (mode) {
			case 0:
				return new String[]{"-y", "-i", input, "-af",
						"silenceremove=start_periods=1:start_threshold=-60dB:stop_periods=0:stop_threshold=-60dB:detection=peak",
						output};
			case 1:
				return new String[]{"-y", "-i", input, "-af",
						"areverse,silenceremove=start_periods=1:start_threshold=-60dB:stop_periods=0:stop_threshold=-60dB:detection=peak,areverse",
						output};
			case 2:
				return new String[]{"-y", "-i", input, "-af",
						"silenceremove=start_periods=1:start_threshold=-60dB:stop_periods=0:stop_threshold=-60dB:detection=peak,areverse,silenceremove=start_periods=1:start_threshold=-60dB:stop_periods=0:stop_threshold=-60dB:detection=peak,areverse",
						"-ab", AudioConfig.bitRate + "", output};
			case 3:
				return new String[]{"-y", "-i", input, "-af",
						"silenceremove=start_periods=1:start_threshold=-60dB:stop_periods=-1:stop_threshold=-60dB:detection=peak",
						"-ab", AudioConfig.bitRate + "", output};
			default:
				break;
		}

		return null;
	}
}
