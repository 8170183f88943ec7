/*
 * Runs the whole application on a random port against a local PostgreSQL database, with
 * storage.host aimed at an in-memory storage stub. The stub runs as a child Java process, started
 * before any test and destroyed after all of them. Tests drive the endpoints through
 * TestRestTemplate, then check effects in the database through JdbcTemplate or in captured
 * standard output.
 */
package com.veltanix;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.http.HttpMethod.*;

import java.util.Map;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.*;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.*;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
		"spring.datasource.url=jdbc:postgresql://localhost:5432/test", "storage.host=http://localhost:8090"})
@ExtendWith(OutputCaptureExtension.class)
class TrustControllerTest {

	static Process stub;
	@Autowired TestRestTemplate http;
	@Autowired JdbcTemplate db;

	@BeforeAll
	static void startStub() throws Exception {
		// Port 8090 matches storage.host; the stub serves only the bucket named here and answers
		// 404 for any other.
		stub = new ProcessBuilder("java", "stubs/StorageStub.java", "8090", "trust_sorage").start();
		// Blocking on that first line keeps tests from calling the app before the stub accepts
		// connections.
		stub.inputReader().readLine(); // it prints once it listens
	}

	@AfterAll
	static void stopStub() {
		stub.destroy();
	}

	int call(HttpMethod method, String path, Object body) {
		// Returns only the status code; TestRestTemplate does not throw on 4xx or 5xx replies, so
		// failures arrive as codes.
		return http.exchange(path, method, new HttpEntity<>(body), String.class).getStatusCode().value();
	}

	int post(String number, long client) {
		return call(POST, "/setNewTrust", Map.of("trustNumber", number, "name", "N", "trustClient", client));
	}

	@Test
	void storesTrustForStoredClientOnly() {
		long client = db.queryForObject("insert into trust_clienteo default values returning id", Long.class);
		// A nanoTime suffix keeps the number unique across runs, so the count of exactly 1 still
		// holds on a reused database.
		String number = "T" + System.nanoTime();
		assertThat(post(number, client)).isEqualTo(200);
		assertThat(db.queryForObject("select count(*) from trusteo where trust_number=? and trust_name='N' and trust_clienteo_id=?",
				Integer.class, number, client)).isEqualTo(1);
		assertThat(post(number + "x", -1)).isEqualTo(500);
		assertThat(db.queryForObject("select count(*) from trusteo where trust_number=?", Integer.class, number + "x")).isZero();
	}

	@Test
	void storageJobsWorkOnTheBucket(CapturedOutput out) {
		call(POST, "/testFolder", null);
		call(POST, "/saveFile", null);
		call(GET, "/testStorage", null);
		assertThat(out.getOut()).contains("testfolder false", "temp/testxy.json false");
		// Marks where output ended, so the last assertion checks only the second listing.
		int seen = out.getOut().length();
		assertThat(call(DELETE, "/deleteFile", null)).isEqualTo(200);
		assertThat(call(DELETE, "/deleteFile", null)).isEqualTo(200);
		call(GET, "/testStorage", null);
		assertThat(out.getOut().substring(seen)).contains("testfolder false").doesNotContain("temp/testxy.json");
	}
}
