package com.wellalia.utils.midi;

import static org.junit.Assert.assertEquals;

import com.midi.core.MidiFile;
import com.wellalia.utils.ResultClassifier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A .kar file made here, read the way the karaoke player and the song scan read it. */
@RunWith(RobolectricTestRunner.class)
public class KarFileTest {

	private static final String[] LINE = { "\\Twin", "kle ", "twin", "kle ", "lit", "tle ", "star,",
			"/How ", "I ", "won", "der ", "what ", "you ", "are." };

	@Test
	public void lyricTimelineTracksAndDuration() throws Exception {
		MidiFile kar = kar(1);
		ParseResult header = LyricsParser.detectHeader(kar);
		assertEquals(1, header.getKind()); // lyrics in text events,
		assertEquals(1, header.getValue()); // on the second track
		LyricTimeline timeline = new LyricsParser(header, kar).getSyllables();
		Map<Long, String> byTime = timeline.getTextByTime();
		assertEquals(43, byTime.size()); // the two "@" headers blank into one entry, then 42 syllables
		assertEquals(" ", byTime.get(0L));
		assertEquals(" Twin", byTime.get(600L)); // tick 480 at 100 bpm; the break mark becomes a space
		assertEquals("are.", byTime.get(12900L));
		LyricSegment line = timeline.syllableAt(600L);
		assertEquals(" Twinkle twinkle little star,", line.getText());
		line = timeline.syllableAt(line.getTime());
		assertEquals(" How I wonder what you are.", line.getText());
		assertEquals(4800L, line.getTime());

		TrackAnalyzer tracks = new TrackAnalyzer(kar);
		tracks.parse();
		assertEquals(3, tracks.getTrackCount()); // channels 0 and 2 play
		assertEquals("violin", tracks.getInstrumentNames().get(2));
		assertEquals(1, ResultClassifier.classify(kar).getCode()); // a song with lyrics

		assertEquals(14400L, new DurationCalculator(kar).computeDuration()); // 11520 ticks at 100 bpm
		assertEquals(7200L + 3600L, new DurationCalculator(kar(2)).computeDuration()); // 200 bpm from the middle
	}

	/** Lyric times follow each tempo in force; a file without tempo events plays at the standard 120 bpm. */
	@Test
	public void lyricTimesFollowTheTempoMap() throws Exception {
		Map<Long, String> byTime = new LyricsParser(kar(2)).getSyllables().getTextByTime();
		assertEquals(" Twin", byTime.get(600L)); // 100 bpm up to tick 5760,
		assertEquals("are.", byTime.get(10050L)); // then 200 bpm: 7200 ms and 4560 ticks
		MidiFile noTempo = kar(0);
		assertEquals(" Twin", new LyricsParser(noTempo).getSyllables().getTextByTime().get(500L));
		assertEquals(12000L, new DurationCalculator(noTempo).computeDuration());
	}

	/** 480 ticks a quarter; with tempos 1, 100 bpm (600000 us a quarter); with 2, then 200 bpm from tick 5760. */
	private static MidiFile kar(int tempos) throws Exception {
		Sequence seq = new Sequence(Sequence.PPQ, 480);
		Track tempo = seq.createTrack(), words = seq.createTrack(), music = seq.createTrack();
		if (tempos > 0) tempo.add(meta(0x51, new byte[] { 0x09, 0x27, (byte) 0xC0 }, 0));
		if (tempos > 1) tempo.add(meta(0x51, new byte[] { 0x04, (byte) 0x93, (byte) 0xE0 }, 5760));
		words.add(meta(0x01, "@KMIDI KARAOKE FILE".getBytes(StandardCharsets.ISO_8859_1), 0));
		words.add(meta(0x01, "@TLittle star".getBytes(StandardCharsets.ISO_8859_1), 0));
		for (int i = 0; i < 3 * LINE.length; i++) {
			words.add(meta(0x01, LINE[i % LINE.length].getBytes(StandardCharsets.ISO_8859_1), 480 + 240 * i));
		}
		music.add(new MidiEvent(new ShortMessage(ShortMessage.PROGRAM_CHANGE, 2, 40, 0), 0));
		music.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 90), 480));
		music.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 2, 67, 90), 480));
		music.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, 60, 0), 11520));
		music.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 2, 67, 0), 11520));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		MidiSystem.write(seq, 1, out);
		return new MidiFile(new ByteArrayInputStream(out.toByteArray()));
	}

	private static MidiEvent meta(int type, byte[] data, long tick) throws Exception {
		return new MidiEvent(new MetaMessage(type, data, data.length), tick);
	}
}
