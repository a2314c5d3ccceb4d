/*
 * Stand-ins for the servers the project needs (see README "Stand-ins"):
 * - MongoDB: no MongoDB server can be had here, so the in-memory mongo-java-server takes its
 *   place on 127.0.0.1:27017, MongoDBConfig's default.
 * - Elasticsearch 1.7: a real 1.7.6 node from the elasticsearch jar, cluster "cerriddev" on
 *   127.0.0.1:9300 (LorretroESSearchConfig's defaults), no HTTP, no multicast, data in a fresh
 *   temporary folder.
 * Runs until it is stopped; run with java -jar so BootClassPathAgent applies to it.
 */
package com.lorretro.stubs;

import java.nio.file.Files;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeBuilder;

public class StandIns {

	public static void main(String[] args) throws Exception {
		MongoServer mongo = new MongoServer(new MemoryBackend());
		mongo.bind("127.0.0.1", 27017);

		String home = Files.createTempDirectory("lorretro-es").toString();
		Node node = NodeBuilder.nodeBuilder().settings(ImmutableSettings.settingsBuilder()
				.put("cluster.name", "cerriddev")
				.put("network.host", "127.0.0.1")
				.put("transport.tcp.port", 9300)
				.put("http.enabled", false)
				.put("discovery.zen.ping.multicast.enabled", false)
				.put("index.number_of_replicas", 0)
				.put("cluster.routing.allocation.disk.threshold_enabled", false)
				.put("path.home", home)
				.put("path.data", home + "/data")).node();
		node.client().admin().cluster().prepareHealth().setWaitForYellowStatus().get();

		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			node.close();
			mongo.shutdown();
		}));
		System.out.println("Stand-ins up: MongoDB on 127.0.0.1:27017, Elasticsearch cluster cerriddev on 127.0.0.1:9300");
		Thread.currentThread().join();
	}
}
