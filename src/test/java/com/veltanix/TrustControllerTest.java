package com.veltanix;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
		properties = "spring.datasource.url=jdbc:postgresql://localhost:5432/test")
class TrustControllerTest {

	@Autowired TestRestTemplate http;
	@Autowired JdbcTemplate db;

	int post(String number, long client) {
		return http.postForEntity("/setNewTrust", Map.of("trustNumber", number, "name", "N", "trustClient", client), String.class)
				.getStatusCode().value();
	}

	@Test
	void storesTrustForStoredClientOnly() {
		long client = db.queryForObject("insert into trust_clienteo default values returning id", Long.class);
		String number = "T" + System.nanoTime();
		assertThat(post(number, client)).isEqualTo(200);
		assertThat(db.queryForObject("select count(*) from trusteo where trust_number=? and trust_name='N' and trust_clienteo_id=?",
				Integer.class, number, client)).isEqualTo(1);
		assertThat(post(number + "x", -1)).isEqualTo(500);
		assertThat(db.queryForObject("select count(*) from trusteo where trust_number=?", Integer.class, number + "x")).isZero();
	}
}
