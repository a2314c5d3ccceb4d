/*
 * Runs a search against the index named by the first argument, or a fixed fallback, through the
 * shared client from LorretroSearchClientFactory. It then prints the raw response, the total hit
 * count and the source map of each returned hit.
 */
package src.main.test.elasticsearch.tests;

import com.lorretro.elasticsearch.client.factory.LorretroSearchClientFactory;

import java.util.Map;

import org.elasticsearch.action.search.SearchRequestBuilder;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;

public class TestDataTableSearch {
	private static Client client;

	public static void main(String[] args) {
		client = LorretroSearchClientFactory.getInstance().getClient();

		SearchRequestBuilder builder = client
				.prepareSearch(new String[] { args.length > 0 ? args[0] : "null~~52cfa45b44ae48cc625dc204~~1" });
		// fetch only the first page of ten hits
	    builder.setFrom(0);
	    builder.setSize(10);
		SearchResponse response = builder.execute().actionGet();
		System.out.println("search-----response---"+ response.toString());
		SearchHits results = response.getHits();
		// totalHits counts every match, so it can be larger than the ten hits printed below.
		System.out.println("Current results: " + results.totalHits());
		for (SearchHit hit : results) {
			System.out.println("------------------------------");
			Map<String, Object> result = hit.getSource();
			System.out.println(result);
		}

	}
}
