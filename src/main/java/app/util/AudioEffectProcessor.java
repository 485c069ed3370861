/*
 * Applies one effect, chosen by EffectType, to the audio file at input and writes the result to
 * output, returning the status code of the engine call. Voice-changing cases configure a fresh
 * SoundTouch with pitch, speed and tempo constants. Room, filter and modulation cases call the
 * AudioMixJni singleton. Most parameterised cases read AudioConfig's static fields at call time
 * and pass them as strings, so callers set those fields before calling; the GARAGE case instead
 * writes its own values into AudioConfig.
 */
package app.util;

import app.config.AudioConfig;
import com.mediajni.AudioMixJni;
import com.soundtouch.SoundTouch;
import app.effect.EffectType;

public class AudioEffectProcessor {

	public static int applyEffect(String input, String output, EffectType effectType) {
		// Starts at 1 and stays 1 for any EffectType without a case here, because the default
		// branch leaves it untouched; every listed case overwrites it with the engine's return
		// value.
		int code = 1;

		switch (effectType) {
			case PITCH:
				// Each SoundTouch case builds its own instance and calls close() after processFile(). New cases
				// should keep the same order and not share an instance.
				SoundTouch st1 = new SoundTouch();
				// pitchEffectSemiTones is read from AudioConfig at call time, so this effect follows whatever
				// the shared config holds at that moment.
				st1.setPitchSemiTones(AudioConfig.pitchEffectSemiTones);
				code = st1.processFile(input, output);
				st1.close();
				break;
			case CHILD:
				SoundTouch st2 = new SoundTouch();
				// The pitch-only presets (CHILD, TOFEMALE, TOMALE, LOLI) shift pitch by a fixed
				// number of semitones and never set speed or tempo. The 12 semitones in LOLI is
				// one octave up.
				st2.setPitchSemiTones(7.5f);
				code = st2.processFile(input, output);
				st2.close();
				break;
			case OLD:
				SoundTouch st3 = new SoundTouch();
				st3.setPitchSemiTones(-3f);
				st3.setSpeed(0.68f);
				st3.setTempo(1f);
				code = st3.processFile(input, output);
				st3.close();
				break;
			case MINIONS:
				SoundTouch st4 = new SoundTouch();
				st4.setPitchSemiTones(9f);
				st4.setSpeed(1.5f);
				st4.setTempo(1.2f);
				code = st4.processFile(input, output);
				st4.close();
				break;
			case ROBOT:
				SoundTouch st5 = new SoundTouch();
				st5.setPitchSemiTones(-9f);
				st5.setSpeed(0.9f);
				st5.setTempo(1f);
				code = st5.processFile(input, output);
				st5.close();
				break;
			case TOFEMALE:
				SoundTouch st6 = new SoundTouch();
				st6.setPitchSemiTones(5f);
				code = st6.processFile(input, output);
				st6.close();
				break;
			case TOMALE:
				SoundTouch st7 = new SoundTouch();
				st7.setPitchSemiTones(-5f);
				code = st7.processFile(input, output);
				st7.close();
				break;
			case LOLI:
				SoundTouch st8 = new SoundTouch();
				st8.setPitchSemiTones(12f);
				code = st8.processFile(input, output);
				st8.close();
				break;
			case RECSTUDIO:
				// The room presets from here through CONCERTHALL, plus EARWAX and RIAA, take only
				// the two paths, and no tunable values are passed from Java.
				code = AudioMixJni.getInstance().adoRecStudio(input, output);
				break;
			case THEATER:
				code = AudioMixJni.getInstance().adoTheater(input, output);
				break;
			case KTV:
				code = AudioMixJni.getInstance().adoKtv(input, output);
				break;
			case BAR:
				code = AudioMixJni.getInstance().adoBar(input, output);
				break;
			case CONCERT:
				code = AudioMixJni.getInstance().adoConcert(input, output);
				break;
			case VALLEY:
				code = AudioMixJni.getInstance().adoValley(input, output);
				break;
			case CONCERTHALL:
				code = AudioMixJni.getInstance().adoConcertHall(input, output);
				break;
			case REVERB:
				// Each numeric AudioConfig field is turned into text with + "", so a float field
				// holding 50 reaches the native side as "50.0".
				code = AudioMixJni.getInstance().adoReverb(input, output, AudioConfig.reverbReverberance + "", AudioConfig.reverbDamping + "", AudioConfig.reverbRoomScale + "", AudioConfig.reverbStereoDepth + "", AudioConfig.reverbPreDelay + "");
				break;
			case BASS:
				code = AudioMixJni.getInstance().adoBass(input, output, AudioConfig.bassGainDb + "");
				break;
			case TREBLE:
				code = AudioMixJni.getInstance().adoTreble(input, output, AudioConfig.trebleGainDb + "");
				break;
			case TREMOLO:
				code = AudioMixJni.getInstance().adoTremolo(input, output, AudioConfig.tremoloSpeed + "", AudioConfig.tremoloDepth + "");
				break;
			case OVERDRIVE:
				code = AudioMixJni.getInstance().adoOverdrive(input, output, AudioConfig.overdriveGain + "", AudioConfig.overdriveColour + "");
				break;
			case EARWAX:
				code = AudioMixJni.getInstance().adoEarwax(input, output);
				break;
			case ECHO:
				// Only this case deletes an existing output file before the native call. The
				// delete result is ignored, so a missing file does not stop the echo.
				FileUtils.deleteFile(output);
				code = AudioMixJni.getInstance().adoEcho(input, output, AudioConfig.echoGainIn + "", AudioConfig.echoGainOut + "", AudioConfig.echoDelay + "", AudioConfig.echoDecay +
						"");
				break;
			case CHORUS:
				// The second gain argument is the fixed text "0.9" rather than a config field, and
				// chorusModulation is passed as it stands, without the + "" conversion.
				code = AudioMixJni.getInstance().adoChorus(input, output, AudioConfig.chorusGainIn + "", "0.9", AudioConfig.chorusDelay + "", AudioConfig.chorusDecay + "", AudioConfig
						.chorusSpeed + "", AudioConfig.chorusDepth + "", AudioConfig.chorusModulation);
				break;
			case DELAY:
				code = AudioMixJni.getInstance().adoDelay(input, output, AudioConfig.delayPosition + "");
				break;
			case PHASER:
				code = AudioMixJni.getInstance().adoPhaser(input, output, AudioConfig.phaserGainIn + "", AudioConfig.phaserGainOut + "", AudioConfig.phaserDelay + "", AudioConfig
						.phaserDecay + "", AudioConfig.phaserSpeed + "", AudioConfig.phaserModulation + "");
				break;
			case FLANGER:
				code = AudioMixJni.getInstance().adoFlanger(input, output, AudioConfig.flangerDelay + "", AudioConfig.flangerDepth + "", AudioConfig.flangerRegen + "", AudioConfig
						.flangerWidth + "", AudioConfig.flangerSpeed + "", AudioConfig.flangerShape + "", AudioConfig.flangerPhase + "", AudioConfig.flangerInterpolation + "");
				break;
			case FADE:
				code = AudioMixJni.getInstance().adoFade(input, output, AudioConfig.fadeType, AudioConfig.fadeInSec + "", AudioConfig.fadeOutSec + "");
				break;
			case RIAA:
				code = AudioMixJni.getInstance().adoRiaa(input, output);
				break;
			case EQUALIZER:
				code = AudioMixJni.getInstance().adoEqualizer(input, output, AudioConfig.eqFrequency + "", AudioConfig.eqWidth + "", AudioConfig.eqGainDb + "");
				break;
			case HIGHPASS:
				code = AudioMixJni.getInstance().adoHighpass(input, output, AudioConfig.highpassFrequency + "", AudioConfig.highpassWidth + "");
				break;
			case LOWPASS:
				code = AudioMixJni.getInstance().adoLowpass(input, output, AudioConfig.lowpassFrequency + "", AudioConfig.lowpassWidth + "");
				break;
			case GARAGE:
				// These writes change the shared AudioConfig echos fields, so after a GARAGE run
				// any other reader of those fields sees this preset instead of the earlier values.
				AudioConfig.echosGainIn = 0.8f;
				AudioConfig.echosGainOut = 0.7f;
				AudioConfig.echosDelay1 = 40f;
				AudioConfig.echosDecay1 = 0.25f;
				AudioConfig.echosDelay2 = 63f;
				AudioConfig.echosDecay2 = 0.3f;
				code = AudioMixJni.getInstance().adoEchos(input, output, AudioConfig.echosGainIn + "", AudioConfig.echosGainOut + "", AudioConfig.echosDelay1 + "", AudioConfig.echosDecay1 +
						"", AudioConfig.echosDelay2 + "", AudioConfig.echosDecay2 + "");
				break;
			default:
				break;
		}

		return code;
	}

}
