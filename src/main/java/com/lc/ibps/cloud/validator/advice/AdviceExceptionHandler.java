/*
 * Turns exceptions from Spring MVC controllers into APIResult bodies with state 400 and a cause
 * string taken from the exception. Bean-validation failures on request bodies and on constrained
 * method parameters each get a cause built from their violation messages. Any other exception goes
 * to the catch-all handler, which uses its message. Spring picks the most specific matching
 * handler, so the two validation handlers take precedence over the Exception one.
 */
package com.lc.ibps.cloud.validator.advice;

import com.lc.ibps.cloud.entity.APIResult;

import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;

@ControllerAdvice
public class AdviceExceptionHandler {

	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 处理{@link MethodArgumentNotValidException}
	 */
	@SuppressWarnings("unchecked")
	@ExceptionHandler(MethodArgumentNotValidException.class)
	@ResponseBody
	public APIResult<Void> handleMethodArgumentNotValidException(MethodArgumentNotValidException exception) {
		logger.debug("Handle method argument not valid exception...");
		APIResult<Void> result = new APIResult<Void>();
		result.setState(HttpStatus.BAD_REQUEST.value());
		StringBuilder errBuilder = new StringBuilder();

		BindingResult bindingResult=exception.getBindingResult();
		// Each field error becomes "field:message;", so failing fields name and age give
		// "name:must not be null;age:must be greater than 0;". Only field errors are read, so
		// object-level errors add nothing to the cause.
		for (int i = 0; i < bindingResult.getFieldErrors().size(); i++) {
			FieldError fieldError = bindingResult.getFieldErrors().get(i);
			logger.debug("Message field is {}, message is {}.", fieldError.getField(), fieldError.getDefaultMessage());
			errBuilder.append(fieldError.getField())
					.append(":")
					.append(fieldError.getDefaultMessage())
					.append(";");
		}
		// With no field errors the cause is an empty string.
		result.setCause(errBuilder.toString());
		return result;
	}

	/**
	 * 处理{@link ConstraintViolationException}
	 */
	@ExceptionHandler(ConstraintViolationException.class)
	@ResponseBody
	public APIResult<Void> handleValidatorException(ConstraintViolationException exception) {
		logger.debug("Handle constraint violation exception...");
		APIResult<Void> result = new APIResult<Void> ();
		result.setState(HttpStatus.BAD_REQUEST.value());
		// A Set gives no guaranteed order, so the order of messages in the cause may differ
		// between requests.
		Set<ConstraintViolation<?>> violations = exception.getConstraintViolations();
		StringBuilder errBuilder = new StringBuilder();
		for (@SuppressWarnings("rawtypes")
		ConstraintViolation item: violations) {
			String messagetemplate = item.getMessageTemplate();
			String message = item.getMessage();
			logger.debug("Message template key is {}, message is {}.", messagetemplate, message);
			// Only the interpolated message is appended, without the property path, e.g. "must not
			// be blank;".
			errBuilder.append(message).append(";");
		}
		result.setCause(errBuilder.toString());
		return result;
	}
	
	/**
	 * 全局异常处理
	 */
	@ExceptionHandler(Exception.class)
	@ResponseBody
	public APIResult<Void> handleException(Exception exception) {
		logger.debug("Handle exception...");
		APIResult<Void> result = new APIResult<Void>();
		// Every exception reaching this handler is reported as 400, and the cause is null when the
		// exception has no message.
		result.setState(HttpStatus.BAD_REQUEST.value());
		result.setCause(exception.getMessage());
		
		// Unlike the validation handlers, which log only at debug, this logs the full stack trace
		// at error level.
		logger.error("Global exception:",exception);
		
		return result;
	}
}
