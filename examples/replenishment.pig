-- Example: a few IDRP UDFs over a small replenishment extract.
-- Run from the project root after `mvn package`: see README.md.
REGISTER target/idrp-udf-1.0.0.jar;

-- Prices as decimals with two digits after the point.
DEFINE PRICE com.sylenia.supplychain.idrp.udf.TRIMX('DECIMAL', 'BOTH', 'TRUE', '0', '2');

A = LOAD 'examples/replenishment.tsv' USING PigStorage('\t')
	AS (item:chararray, fmt:chararray, sub:chararray,
	    order_date:chararray, price:chararray, ship_date:chararray);

-- Per row: due date ten days after the order, location level, price.
B = FOREACH A GENERATE item,
	com.sylenia.supplychain.idrp.udf.AddOrRemoveDaysToDate(order_date, 10) AS due_date,
	com.sylenia.supplychain.idrp.udf.LocationLevelCode(fmt, sub) AS level,
	(chararray) PRICE(price) AS price;
DUMP B;

-- Per item: whether its locations share one format type, and the latest ship date.
G = GROUP A BY item;
C = FOREACH G GENERATE group AS item,
	com.sylenia.supplychain.idrp.udf.HasMultipleValues(A.fmt) AS fmt,
	com.sylenia.supplychain.idrp.udf.MAX_DATE(A.ship_date, 'MM/dd/yyyy') AS last_ship;
DUMP C;
