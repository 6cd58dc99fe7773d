package de.selredex.chatlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class ChatloggerTest
{
	private final File config = new File("plugins/Chatlogger", "config.yml");
	private final File log = new File("plugins/Chatlogger", "log_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");

	@Before
	public void clean()
	{
		config.delete();
		log.delete();
	}

	/**
	 * Swaps in the given text as standard input and captures standard output while Server.main
	 * runs with the given names as operators; standard input stays replaced afterwards, so each
	 * call sets it anew.
	 */
	private String run(String lines, String... operators) throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(printed, true));
		try
		{
			Server.main(operators);
		}
		finally
		{
			// Restored in finally so that a run which throws does not hide later test output.
			System.setOut(out);
		}
		return printed.toString();
	}

	private String read(File file) throws Exception
	{
		return file.exists() ? Files.readString(file.toPath()) : "";
	}

	@Test
	public void firstStartWritesDefaultsAndRestartKeepsSettings() throws Exception
	{
		run("stop\n");
		assertTrue(read(config).contains("Enabled: false"));
		assertTrue(read(config).contains("Commands_to_record:\n  - msg\n  - whisper\n  - op\n  - deop\n  - kick\n  - ban\n"));

		Files.writeString(config.toPath(), read(config).replace("Record_Messages: true", "Record_Messages: false"));
		run("stop\n");
		assertTrue(read(config).contains("Record_Messages: false"));
	}

	@Test
	public void chatIsRecordedOnlyWhileEnabled() throws Exception
	{
		// A line of the form "Name: text" is chat from that player, or a command when the text
		// starts with a slash; only Alex is an operator here.
		run("Alex: before\nAlex: /log enable\nAlex: during\nAlex: /log disable\nAlex: after\nstop\n", "Alex");
		assertTrue(read(log).contains("] Alex': during"));
		assertFalse(read(log).contains("before"));
		assertFalse(read(log).contains("after"));
	}

	@Test
	public void listedCommandsAreRecordedWithArguments() throws Exception
	{
		run("Alex: /log enable\nAlex: /msg Bob see you\nAlex: /log\nstop\n", "Alex");
		assertTrue(read(log).contains("[CMD]") && read(log).contains("] Alex': /msg  Bob see you"));
		assertFalse(read(log).contains("/log"));
	}

	@Test
	public void onlyOperatorsEnableLoggingAndItLastsARestart() throws Exception
	{
		assertTrue(run("Bob: /log enable\nstop\n", "Alex").contains("[Bob] §cChatlogger §8>> §7You are not allowed"));
		assertTrue(read(config).contains("Enabled: false"));

		run("Alex: /log enable\nstop\n", "Alex");
		// No operators are passed in this run, so recording can only be on because the previous
		// run saved the enabled state.
		run("Bob: hi\nstop\n");
		assertTrue(read(log).contains("] Bob': hi"));
	}

	@Test
	public void consoleLogCommandAnswersAndKeepsTheListOnce() throws Exception
	{
		String printed = run("log enable\nlog enable\nlog bogus\nlog disable\nstop\n");
		assertTrue(printed.contains("[Chatlogger] Enabled\n[Chatlogger] Already enabled\n[Chatlogger] Use 'enable' and 'disable' as parameter\n[Chatlogger] Disabled\n"));
		assertTrue(read(config).contains("Enabled: false"));
		// Equal first and last indices mean "- msg" occurs at most once, so enabling twice must
		// not append the default list again.
		assertEquals(read(config).indexOf("- msg"), read(config).lastIndexOf("- msg"));
	}
}
