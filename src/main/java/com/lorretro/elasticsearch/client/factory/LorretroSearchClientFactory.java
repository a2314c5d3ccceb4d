/*
 * Builds one Elasticsearch TransportClient for the process from the cluster name, hosts and port
 * in LorretroESSearchConfig, and hands it out through getInstance and getClient. The client sniffs
 * cluster nodes and uses a 15 second ping timeout.
 */
package com.lorretro.elasticsearch.client.factory;

import com.lorretro.elasticsearch.config.LorretroESSearchConfig;

import org.elasticsearch.client.Client;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.ImmutableSettings;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;

/**
 * Holds one shared TransportClient built from LorretroESSearchConfig on first use.
 */
public class LorretroSearchClientFactory {
	
	/**
	 * Volatile so that a thread skipping the lock in getInstance sees a fully built factory.
	 */
	private static volatile LorretroSearchClientFactory clientFactory=null;
	
	private TransportClient  transportClient;
	
	private LorretroSearchClientFactory(){
		
		LorretroESSearchConfig context = LorretroESSearchConfig.getInstance();
		Settings s = ImmutableSettings.settingsBuilder().put("cluster.name",
				context.getClusterName())
				.put("client.transport.ping_timeout", "15s")
				.put("client.transport.sniff", true).build();
	
		transportClient = new TransportClient(s);
		String[] clusterIPList = context.getClusterIPList();
		// Each host is trimmed and registered with the single configured port.
		for (String eachIp : clusterIPList) {
			
			transportClient.addTransportAddress(new InetSocketTransportAddress(
					eachIp.trim(), context.getClusterPort()));
			
		}
		
		System.out.println("Client Initialized...");
	}
	
	public static LorretroSearchClientFactory getInstance(){
		
		if(clientFactory==null){
			// Locked on the class, so concurrent first callers build one client.
			synchronized (LorretroSearchClientFactory.class) {
				if(clientFactory==null){
					clientFactory= new LorretroSearchClientFactory();
				}
			}
			
		}
		return clientFactory;
	}
	
	/**
	 * Every caller gets this same client instance, so all work goes through one connection.
	 */
	public Client getClient(){
		
		return transportClient;
	}
	
	
	public void close(Client c){
		
	}
	
}
