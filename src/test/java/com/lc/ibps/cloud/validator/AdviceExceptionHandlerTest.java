/*
 * Drives the example app through MockMvc with three requests, each causing a different kind of
 * failure, and checks only the JSON reply's state and cause fields, not the HTTP status. Every
 * case expects state 400.
 */
package com.lc.ibps.cloud.validator;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
class AdviceExceptionHandlerTest {

	@Autowired
	private MockMvc mvc;

	@Test
	void invalidBodyListsEachFieldError() throws Exception {
		// The blank name and the negative age each fail a constraint, so the cause must hold one
		// "field:message;" entry per field; containsString keeps the test independent of the order
		// of the two entries.
		mvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\",\"age\":-3}"))
				.andExpect(jsonPath("$.state").value(400))
				.andExpect(jsonPath("$.cause").value(containsString("name:must not be blank;")))
				.andExpect(jsonPath("$.cause").value(containsString("age:must be greater than or equal to 0;")));
	}

	@Test
	void invalidParameterGivesTheMessage() throws Exception {
		// Page 0 breaks the parameter's minimum of 1; the cause is expected to be the bare message
		// with a trailing semicolon and no field name.
		mvc.perform(get("/users").param("page", "0"))
				.andExpect(jsonPath("$.state").value(400))
				.andExpect(jsonPath("$.cause").value("must be greater than or equal to 1;"));
	}

	@Test
	void otherExceptionGivesItsMessage() throws Exception {
		// The endpoint throws with the given reason as its message, so the cause must equal
		// exactly "boom".
		mvc.perform(get("/fail").param("reason", "boom"))
				.andExpect(jsonPath("$.state").value(400))
				.andExpect(jsonPath("$.cause").value("boom"));
	}
}
