/*
 * Minimal Spring Boot web app giving the tests three endpoints, each raising one kind of failure:
 * a JSON body failing bean validation, a request parameter breaking a constraint, and a plain
 * runtime exception.
 */
package com.lc.ibps.cloud.validator;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Example web app: its component scan picks up the advice.
 */
@SpringBootApplication
@RestController
@Validated
public class ExampleApplication {

	public static class User {
		@NotBlank
		public String name;
		@Min(0)
		public int age;
	}

	public static void main(String[] args) {
		SpringApplication.run(ExampleApplication.class, args);
	}

	@PostMapping("/users")
	public User create(@Valid @RequestBody User user) {
		return user;
	}

	@GetMapping("/users")
	public String list(@RequestParam @Min(1) int page) {
		return "page " + page;
	}

	@GetMapping("/fail")
	public String fail(@RequestParam String reason) {
		// The caller's reason becomes the exception message.
		throw new IllegalStateException(reason);
	}
}
