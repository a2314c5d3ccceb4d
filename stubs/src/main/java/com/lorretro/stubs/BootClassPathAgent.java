/*
 * Stand-in for a Java 8 runtime (no Java 8 can be had here; see README "Stand-ins").
 * Elasticsearch 1.x, client and node alike, reads RuntimeMXBean.getBootClassPath() in the static
 * initializer of org.elasticsearch.monitor.jvm.JvmInfo; on Java 9+ that method throws
 * UnsupportedOperationException, so no TransportClient can start. This java agent makes
 * sun.management.RuntimeImpl.getBootClassPath() return "" instead, as a Java 8 runtime with an
 * empty boot class path would.
 */
package com.lorretro.stubs;

import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.none;

import java.lang.instrument.Instrumentation;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;

public class BootClassPathAgent {

	/** Applied with -javaagent. */
	public static void premain(String args, Instrumentation instrumentation) {
		new AgentBuilder.Default()
				.disableClassFormatChanges()
				.with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
				.ignore(none())
				.type(named("sun.management.RuntimeImpl"))
				.transform((builder, type, loader, module, domain) -> builder.visit(
						Advice.to(EmptyBootClassPath.class).on(named("getBootClassPath"))))
				.installOn(instrumentation);
	}

	/** Applied by java -jar to the jar's own main (Launcher-Agent-Class). */
	public static void agentmain(String args, Instrumentation instrumentation) {
		premain(args, instrumentation);
	}

	static class EmptyBootClassPath {

		/** Skips the original body. */
		@Advice.OnMethodEnter(skipOn = Advice.OnNonDefaultValue.class)
		static boolean enter() {
			// True skips the real body on every call, so Java 9+'s UnsupportedOperationException
			// never arises here.
			return true;
		}

		@Advice.OnMethodExit
		static void exit(@Advice.Return(readOnly = false) String bootClassPath) {
			bootClassPath = "";
		}
	}
}
