package components;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadManager {

	/**
	 * Three threads per processor.
	 */
	ExecutorService service = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()*3);

	List<Callable<Boolean>> calculatorThreads = new ArrayList<>();

	public void addCalculator(Callable<Boolean> task) {
		calculatorThreads.add(task);
	}
	
	
	public void startCalculation() {
		try {
			// Blocks until every task ends; the list clears only on success, so interrupted tasks
			// stay queued. A task's exception is thrown on to the caller.
			for (Future<Boolean> result : service.invokeAll(calculatorThreads)) {
				result.get();
			}
			calculatorThreads = new ArrayList<>();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			System.out.println("paused");
		} catch (ExecutionException e) {
			throw new RuntimeException(e.getCause());
		}
	}
	
}
